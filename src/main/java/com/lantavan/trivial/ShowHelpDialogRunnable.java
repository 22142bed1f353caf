/*
 * Opens the GAME_HELP dialog. MainRefreshTask posts it on first run while the preference ayudaMain
 * is still 0.
 */
package com.lantavan.trivial;

final class ShowHelpDialogRunnable implements Runnable {

	ShowHelpDialogRunnable(MainRefreshTask task) {
		super();
		owner = task;
	}

	public final void run() {
		owner.owner.showDialog(MainActivity.GAME_HELP, null);
	}
	
	final MainRefreshTask owner;
}
