/*
 * Dismisses the history progress dialog when Back is released and consumes that event; every other
 * key event, including the Back press itself, returns false.
 */
package com.lantavan.trivial;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class HistorialKeyListener implements DialogInterface.OnKeyListener {
	final HistorialPartidas activity;
	
	HistorialKeyListener(HistorialPartidas parent) {
		activity = parent;
	}
	
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
			activity.progressDialog.dismiss();
			return true;
		} else
			return false;
	}
}
