package com.lantavan.trivial;

import android.app.Dialog;

/**
 * Wraps the process of looking for rankings data from the server.
 *
 */
final class LoadRankingsRunnable implements Runnable {

	/** The Rankings activity.*/
	final Rankings owner;
	
	/** Constructor. */
	LoadRankingsRunnable(Rankings owner) {
		this.owner = owner;
	}
	
	public final void run() {
		
		// Create the modal dialog that will be shown until the data has been loaded.
		owner.runOnUiThread(new ShowRankingDialogRunnable(this));
		// The outcome is read from owner.resultCode: 0 builds the tables, 1 is an invalid user and
		// -1 is a communication failure. Any other code shows nothing.
		owner.loadRankings();
		
		if(owner.resultCode == 0) {
			owner.runOnUiThread(new ShowRankingTablesRunnable(this));
		} else if(owner.resultCode == 1) {
			// Showing message for user validation failure.
			owner.runOnUiThread(new ShowInvalidUserToast(this));
		} else if(owner.resultCode == -1) {
			// Showing message for connection failure.
			owner.runOnUiThread(new ShowRankingsCommErrorToast(this));
		}
		
		// Remove the modal dialog.
		Dialog dialog;
		while((dialog = owner.progressDialog)==null && !owner.isFinishing()) {
			// Just wait.
		}
		// Waits until the UI thread has created progressDialog, then dismisses it on every path,
		// unless leaving the screen has nulled it.
		if(dialog!=null) dialog.dismiss();		
	}
}
