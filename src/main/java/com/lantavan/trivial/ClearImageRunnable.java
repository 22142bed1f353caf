/*
 * Removes both the background and the image drawables from the main screen's imgLogo, and must run
 * on the UI thread.
 */
package com.lantavan.trivial;

final class ClearImageRunnable implements Runnable {

	ClearImageRunnable(MainRefreshTask task) {
		super();
		owner = task;
	}

	public final void run() {
		// Runs after the splash dialog is dismissed on first run.
		this.owner.owner.imgLogo.setBackgroundDrawable(null);
		this.owner.owner.imgLogo.setImageDrawable(null);
	}
	
	final MainRefreshTask owner;
}
