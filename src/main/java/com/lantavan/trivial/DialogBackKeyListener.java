package com.lantavan.trivial;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogBackKeyListener implements android.content.DialogInterface.OnKeyListener {

	DialogBackKeyListener(NuevaPartida nuevapartida) {
		super();
		owner = nuevapartida;
	}

	public final boolean onKey(DialogInterface dialoginterface, int keyCode,
			KeyEvent keyevent) {
		boolean result = true;
		// Back closes progressDialog on release and returns true to consume the press.
		// Other keys pass through.
		if (keyCode == KeyEvent.KEYCODE_BACK && keyevent.getAction() == KeyEvent.ACTION_UP) {
			owner.progressDialog.dismiss();
		} else {
			result = false;
		}
		return result;
	}
	
	final NuevaPartida owner;
}
