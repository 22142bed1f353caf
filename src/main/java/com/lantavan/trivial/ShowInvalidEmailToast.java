package com.lantavan.trivial;

import android.widget.Toast;

/**
 * Wraps the process of showing the e-mail invalid error message.
 *
 */
final class ShowInvalidEmailToast implements Runnable {

	/** The SavePreferencesRunnable object. */
	final SavePreferencesRunnable owner;
	
	/** Constructor. */
	ShowInvalidEmailToast(SavePreferencesRunnable owner) {
		this.owner = owner;
	}
	
	public final void run() {
		// Shown for preferences result code 6. The entered values stay in the form.
		Toast.makeText(owner.owner.context, 
    			       owner.owner.getResources().getString(R.string.MSG_EMAIL_NO_VALIDO), 
    			       Toast.LENGTH_LONG).show();
	}
}
