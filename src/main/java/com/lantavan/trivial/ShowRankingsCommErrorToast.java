package com.lantavan.trivial;

import android.widget.Toast;

/**
 * Wraps the process of showing a generic error message.
 *
 */
final class ShowRankingsCommErrorToast implements Runnable {
	
	/** The LoadRankingsRunnable object. */
	final LoadRankingsRunnable owner;
	
	/** Constructor. */
	ShowRankingsCommErrorToast(LoadRankingsRunnable owner) {
		this.owner = owner;
	}
	
	public final void run() {
		// Shown only for result code -1. Codes other than 0, 1 and -1 produce no message.
		Toast.makeText(owner.owner.context, 
    			       owner.owner.getResources().getString(R.string.MSG_ERROR_COMUNICACION), 
    			       Toast.LENGTH_LONG).show();	
	}
}
