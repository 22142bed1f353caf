package com.lantavan.trivial;

/**
 * Wraps the process of showing the progress dialog.
 *
 */
final class ShowDialogRunnable implements Runnable {
	
	/** The NewPlayerRunnable object.*/
	final NewPlayerRunnable owner;
	
	/** Constructor. */
	ShowDialogRunnable(NewPlayerRunnable owner) {
		this.owner = owner;
	}
	
	public final void run() {
		// The screen requests dialog id 12, the same id the preferences and rankings screens
		// request.
		owner.owner.showDialog(12, null);
	}
}
