package com.lantavan.trivial;

import android.widget.Toast;

/**
 * Wraps the process of showing the success message.
 *
 */
final class ShowSavedToast implements Runnable {
	
	/** The SavePreferencesRunnable object. */
	final SavePreferencesRunnable owner;
	
	/** Constructor. */
	ShowSavedToast(SavePreferencesRunnable owner) {
		this.owner = owner;
	}
	
	public final void run() {
		// Posted only for result code 0, before gamePrefs is saved and the activity finishes.
		Toast.makeText(owner.owner.context, 
					   owner.owner.getResources().getString(R.string.TusCambiosGuardados), 
					   Toast.LENGTH_LONG).show();
	}
}
