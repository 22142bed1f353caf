/*
 * Shows dialog 11 on the HistorialLoadTask's activity; it is used when the loaded history is
 * empty.
 */
package com.lantavan.trivial;

final class ShowEmptyDialogRunnable implements Runnable {
	
	final HistorialLoadTask task;
	
	ShowEmptyDialogRunnable(HistorialLoadTask parent) {
		task = parent;
	}
	
	public final void run() {
		task.activity.showDialog(11, null);
	}

}
