package com.lantavan.trivial;

import android.widget.Toast;

/**
 * Wraps the process of showing the invalid user error message.
 *
 */
final class ShowInvalidUserToast implements Runnable {
	
	/** The LoadRankingsRunnable object. */
	final LoadRankingsRunnable owner;
	
	/** Constructor. */
	ShowInvalidUserToast(LoadRankingsRunnable owner) {
		this.owner = owner;
	}
	
	public final void run() {
		// Shown for rankings result code 1. The tables are left as they were.
		Toast.makeText(owner.owner.context, 
    			       owner.owner.context.getResources().getString(R.string.TuUsuarioNoValido), 
    			       Toast.LENGTH_LONG).show();
	}
}
