/*
 * Shows the MSG_ERROR_COMUNICACION string as a long toast. MainRefreshTask posts it when
 * requestStatus is -1, since toasts need the UI thread.
 */
package com.lantavan.trivial;

import android.widget.Toast;

final class ShowCommErrorToastRunnable implements Runnable {

	ShowCommErrorToastRunnable(MainRefreshTask task) {
		super();
		owner = task;
	}

	public final void run() {
		Toast.makeText(this.owner.owner.context, this.owner.owner.getResources().getString(R.string.MSG_ERROR_COMUNICACION), 
			Toast.LENGTH_LONG).show();
	}
	
	final MainRefreshTask owner;
}
