package com.lantavan.trivial;

import android.widget.Toast;

/**
 * Wraps the process of showing a generic error message.
 *
 */
final class ShowCommErrorToast implements Runnable {

	/** The SavePreferencesRunnable object. */
	final SavePreferencesRunnable owner;
	
	/** Constructor. */
	ShowCommErrorToast(SavePreferencesRunnable owner) {
		this.owner = owner;
	}
	
	public final void run() {
		// Used for every preferences result code other than 0, 2, 3, 6 and 7.
		Toast.makeText(owner.owner.context, 
    			       owner.owner.getResources().getString(R.string.ErrorComunicacion), 
    			       Toast.LENGTH_LONG).show();
	}
}
