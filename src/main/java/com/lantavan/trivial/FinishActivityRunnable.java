package com.lantavan.trivial;

final class FinishActivityRunnable implements Runnable {
	final ExitDialogKeyListener owner;

	FinishActivityRunnable(ExitDialogKeyListener exitDialogKeyListener) {
		this.owner = exitDialogKeyListener;
	}
	
	@Override
	public final void run() {
		// Finishes the activity that owns the exit dialog's key listener.
		owner.activity.finish();
	}
}
