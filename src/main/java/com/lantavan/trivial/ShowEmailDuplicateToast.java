package com.lantavan.trivial;

import android.widget.Toast;

/**
 * Wraps the process of showing the e-mail duplicate error message.
 *
 */
final class ShowEmailDuplicateToast implements Runnable {
	
	/** The SavePreferencesRunnable object. */
	final SavePreferencesRunnable owner;
	
	/** Constructor. */
	ShowEmailDuplicateToast(SavePreferencesRunnable owner) {
		this.owner = owner;
	}
	
	public final void run() {
		// Shown for preferences result code 2. The entered values stay in the form.
		Toast.makeText(owner.owner.context, 
    			       owner.owner.getResources().getString(R.string.MSG_EMAIL_DUPLICADO), 
    			       Toast.LENGTH_LONG).show();
	}
}
