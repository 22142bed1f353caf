package com.lantavan.trivial;

import android.widget.TextView;

/**
 * Wraps the process of showing the e-mail duplicate error message.
 *
 */
final class ShowDuplicateEmailRunnable implements Runnable {

	/** The NewPlayerRunnable object.*/
	final NewPlayerRunnable owner;
	
	/** Constructor. */
	ShowDuplicateEmailRunnable(NewPlayerRunnable owner) {
		this.owner = owner;
	}
	
	public final void run() {
		// Only the message changes. The entry fields stay visible with the entered values, so the
		// email can be edited.
		owner.owner.messageText.setVisibility(TextView.VISIBLE);
		owner.owner.messageText.setText(owner.owner.getResources().getString(R.string.MSG_NUEVO_JUGADOR_EMAIL_DUPLICADO));		
	}
	
}
