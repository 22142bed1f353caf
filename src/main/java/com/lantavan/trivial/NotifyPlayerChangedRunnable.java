/*
 * Tells playerAdapter its data changed, so rows redraw with the status SendPlayerActionTask wrote;
 * it must run on the UI thread.
 */
package com.lantavan.trivial;

final class NotifyPlayerChangedRunnable implements Runnable {

	NotifyPlayerChangedRunnable(SendPlayerActionTask sendplayeractiontask) {
		super();
		owner = sendplayeractiontask;
	}

	public final void run() {
		owner.owner.playerAdapter.notifyDataSetChanged();
	}
	
	final SendPlayerActionTask owner;
}
