package com.lantavan.trivial;

import android.widget.Toast;

/**
 * Wraps the process of showing the name duplicate error message.
 *
 */
final class ShowNameDuplicateToast implements Runnable {

	/** The SavePreferencesRunnable object. */
	final SavePreferencesRunnable owner;
	
	/** Constructor. */
	ShowNameDuplicateToast(SavePreferencesRunnable owner) {
		this.owner = owner;
	}
	
	public final void run() {
		// Shown for preferences result code 3, using the same string as the registration
		// duplicate-name message.
		Toast.makeText(owner.owner.context, 
    			       owner.owner.getResources().getString(R.string.MSG_NUEVO_JUGADOR_DUPLICADO), 
    			       Toast.LENGTH_LONG).show();
	}
}
