package com.lantavan.trivial;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class HelpDismissKeyListener implements android.content.DialogInterface.OnKeyListener {

	HelpDismissKeyListener(NuevaPartida nuevapartida) {
		super();
		owner = nuevapartida;
	}

	public final boolean onKey(DialogInterface dialoginterface, int keyCode,
			KeyEvent keyevent) {
		boolean result = true;
		// Acting on ACTION_UP only handles each press once. Back also
		// marks the help as seen.
		if (keyCode == KeyEvent.KEYCODE_BACK && keyevent.getAction() == KeyEvent.ACTION_UP) {
			owner.preferenceEditor.putInt("ayudaNuevaPartida", 1);
			owner.preferenceEditor.commit();
			owner.helpDialog.dismiss();
		} else {
			// Other keys return false, so the dialog's default handling still applies.
			result = false;
		}
		return result;
	}
	
	final NuevaPartida owner;
}
