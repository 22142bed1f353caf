package com.lantavan.trivial;

import android.widget.TextView;

/**
 * Wraps the process of showing a generic registration message error.
 *
 */
final class ShowRegisterErrorRunnable implements Runnable {

	/** The NewPlayerRunnable object.*/
	final NewPlayerRunnable owner;
	
	/** Constructor. */
	ShowRegisterErrorRunnable(NewPlayerRunnable owner) {
		this.owner = owner;
	}
	
	public final void run() {
		// Used for every registration result code other than 0, 1 and 3. The form stays as it is.
		owner.owner.messageText.setVisibility(TextView.VISIBLE);
		owner.owner.messageText.setText(owner.owner.getResources().getString(R.string.MSG_NUEVO_JUGADOR_ERROR));		
	}
	
}
