package com.lantavan.trivial;

import android.widget.Toast;

/**
 * Wraps the process of showing the password format error message.
 *
 */
final class ShowPasswordFormatToast implements Runnable {
	
	/** The SavePreferencesRunnable object. */
	final SavePreferencesRunnable owner;
	
	/** Constructor. */
	ShowPasswordFormatToast(SavePreferencesRunnable owner) {
		this.owner = owner;
	}
	
	public final void run() {
		// Shown for preferences result code 7. The password fields are not cleared.
		Toast.makeText(owner.owner.context, 
    			       owner.owner.getResources().getString(R.string.FormatoPasswordIncorrecto), 
    			       Toast.LENGTH_LONG).show();
	}
}
