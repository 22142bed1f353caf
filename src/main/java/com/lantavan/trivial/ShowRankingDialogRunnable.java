package com.lantavan.trivial;

/**
 * Wraps the process of showing the progress dialog.
 *
 */
final class ShowRankingDialogRunnable implements Runnable {
	
	/** The LoadRankingsRunnable object.*/
	final LoadRankingsRunnable owner;
	
	/** Constructor. */
	ShowRankingDialogRunnable(LoadRankingsRunnable owner) {
		this.owner = owner;
	}
	
	public final void run() {
		// Dialog id 12 is the same id the registration and preferences screens request.
		owner.owner.showDialog(12, null);
	}
}
