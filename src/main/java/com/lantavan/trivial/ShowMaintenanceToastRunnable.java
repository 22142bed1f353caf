package com.lantavan.trivial;

import android.widget.Toast;

/**
 * Posted when the refresh reports maintenance. Shows the maintenance message as a long toast.
 */
final class ShowMaintenanceToastRunnable implements Runnable {

	ShowMaintenanceToastRunnable(MainRefreshTask task) {
		super();
		owner = task;
	}

	public final void run() {
		Toast.makeText(this.owner.owner.context, this.owner.owner.getResources().getString(R.string.MSG_ERROR_MANTENIMIENTO), 
			Toast.LENGTH_LONG).show();
	}
	
	final MainRefreshTask owner;
}
