package com.lantavan.trivial;

/**
 * Wraps the process of showing the new e-mail once the preferences have been saved.
 *
 */
final class ShowEmailRunnable implements Runnable {

	/** The SavePreferencesRunnable object. */
	final SavePreferencesRunnable owner;
	
	/** Constructor. */
	ShowEmailRunnable(SavePreferencesRunnable owner) {
		this.owner = owner;
	}
	
	public final void run() {
		// Posted only when newEmail is non-null. It puts that value into emailEdit.
		owner.owner.emailEdit.setText(owner.owner.newEmail);
	}
}
