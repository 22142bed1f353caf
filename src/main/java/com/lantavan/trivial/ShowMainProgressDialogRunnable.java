/*
 * Opens the activity's PROGRESS dialog through showDialog with a null Bundle when run.
 */
package com.lantavan.trivial;

final class ShowMainProgressDialogRunnable implements Runnable {
	final MainActivity activity;

	ShowMainProgressDialogRunnable(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	@Override
	public final void run() {
		activity.showDialog(MainActivity.PROGRESS,null);
	}
}
