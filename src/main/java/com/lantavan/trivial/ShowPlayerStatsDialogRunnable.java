/*
 * Opens PLAYER_STATS on the main activity. LoadPlayerStatsTask posts it only when requestStatus is
 * 0.
 */
package com.lantavan.trivial;

final class ShowPlayerStatsDialogRunnable implements Runnable {

	ShowPlayerStatsDialogRunnable(LoadPlayerStatsTask task) {
		super();
		owner = task;
	}

	public final void run() {
		owner.owner.showDialog(MainActivity.PLAYER_STATS);
	}
	
	final LoadPlayerStatsTask owner;
}
