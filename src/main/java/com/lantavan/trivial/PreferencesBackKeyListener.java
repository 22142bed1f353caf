package com.lantavan.trivial;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Wraps an object capable of listening for the Back button on the progress dialog
 * to be pressed.
 *
 */
final class PreferencesBackKeyListener implements DialogInterface.OnKeyListener {
	
	/** The Preferencias activity.*/
	final Preferencias activity;
	
	/** Constructor. */	
	PreferencesBackKeyListener(Preferencias activity) {
		this.activity = activity;
	}
	
	// The callback method to detect a key press.
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		
		// Check the Back button.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
			// Reacts on key release only. Closing the dialog does not stop the save work in
			// SavePreferencesRunnable.
			activity.progressDialog.dismiss();
			return true;
		}
	
		// Returning false leaves every other key to the dialog's default handling.
		return false;
	}
	
}
