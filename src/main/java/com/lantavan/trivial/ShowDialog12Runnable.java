package com.lantavan.trivial;

final class ShowDialog12Runnable implements Runnable {
	final MainActivity activity;

	ShowDialog12Runnable(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	@Override
	public final void run() {
		// Shows dialog 12 and passes no arguments bundle.
		activity.showDialog(MainActivity.PROGRESS,null);
	}
}
