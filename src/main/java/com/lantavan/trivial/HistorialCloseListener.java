/*
 * On click, dismisses the history screen's message dialog and then finishes the HistorialPartidas
 * activity.
 */
package com.lantavan.trivial;

import android.view.View;

final class HistorialCloseListener implements View.OnClickListener {
	final HistorialPartidas activity;
	
	HistorialCloseListener(HistorialPartidas parent) {
		activity = parent;
	}
	
	public final void onClick(View v) {
		activity.messageDialog.dismiss();
		activity.finish();
	}
}
