package com.lantavan.trivial;

/**
 * Wraps the process of clearing the passwords once the preferences have been saved.
 *
 */
final class ClearFieldsRunnable implements Runnable {

	/** The SavePreferencesRunnable object. */
	final SavePreferencesRunnable owner;
	
	/** Constructor. */
	ClearFieldsRunnable(SavePreferencesRunnable owner) {
		this.owner = owner;
	}
	
	public final void run() {
		// Posted only when a new password was accepted. Both entry fields end up empty.
		owner.owner.password1Edit.setText("");
		owner.owner.password2Edit.setText("");
	}
}
