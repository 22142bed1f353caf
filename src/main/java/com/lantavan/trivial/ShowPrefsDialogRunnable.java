package com.lantavan.trivial;

/**
 * Wraps the process of showing the progress dialog.
 *
 */
final class ShowPrefsDialogRunnable implements Runnable {
	
	/** The SavePreferencesRunnable object. */
	final SavePreferencesRunnable owner;
	
	/** Constructor. */
	ShowPrefsDialogRunnable(SavePreferencesRunnable owner) {
		this.owner = owner;
	}
	
	public final void run() {
		// Dialog id 12 is the same id the registration and rankings screens request.
		owner.owner.showDialog(12, null);
	}
}
