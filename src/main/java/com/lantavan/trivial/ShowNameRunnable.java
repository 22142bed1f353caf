package com.lantavan.trivial;

/**
 * Wraps the process of showing the new name once the preferences have been saved.
 *
 */
final class ShowNameRunnable implements Runnable {
	
	/** The SavePreferencesRunnable object. */
	final SavePreferencesRunnable owner;
	
	/** Constructor. */
	ShowNameRunnable(SavePreferencesRunnable owner) {
		this.owner = owner;
	}
	
	public final void run() {
		// Posted only when newName is non-null. It puts that value into nameEdit.
		owner.owner.nameEdit.setText(owner.owner.newName.toString());
	}
}
