/*
 * Shows the communication-error string as a long toast through the owning HistoryLoadTask's
 * activity, as a Runnable for the UI thread.
 */
package com.lantavan.trivial;

import android.widget.Toast;

final class CommErrorToast implements Runnable {
	
	final HistoryLoadTask owner;
	
	CommErrorToast(HistoryLoadTask parent) {
		owner = parent;
	}
	
	public final void run() {
		Toast.makeText(owner.activity.appContext,
				owner.activity.getResources().getString(R.string.MSG_ERROR_COMUNICACION),
				Toast.LENGTH_LONG).show();
	}

}
