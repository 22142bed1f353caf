package com.lantavan.trivial;

final class ShowStartupDialogRunnable implements Runnable {

	ShowStartupDialogRunnable(MainStartupTask mainstartuptask) {
		super();
		owner = mainstartuptask;
	}

	/**
	 * Uses the one-argument showDialog, whereas most callers here pass a null Bundle.
	 */
	public final void run() {
		owner.owner.showDialog(MainActivity.PLAYER_STATS);
	}
	
	final MainStartupTask owner;
}
