package com.lantavan.trivial;

final class FinishActivityRunnable implements Runnable {
	final SplashBackKeyListener owner;

	FinishActivityRunnable(SplashBackKeyListener listener) {
		this.owner = listener;
	}
	
	@Override
	public final void run() {
		// Finishes the activity that owns the splash dialog's key listener.
		owner.activity.finish();
	}
}
