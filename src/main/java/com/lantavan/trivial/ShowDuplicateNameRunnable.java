package com.lantavan.trivial;

import android.widget.TextView;

/**
 * Wraps the process of showing the name duplicate error message.
 *
 */
final class ShowDuplicateNameRunnable implements Runnable {
	
	/** The NewPlayerRunnable object.*/
	final NewPlayerRunnable owner;
	
	/** Constructor. */
	ShowDuplicateNameRunnable(NewPlayerRunnable owner) {
		this.owner = owner;
	}
	
	/**
	 * Only the message changes. The entry fields stay visible with the entered values, so the name
	 * can be edited.
	 */
	public final void run() {
		owner.owner.messageText.setVisibility(TextView.VISIBLE);
		owner.owner.messageText.setText(
				 owner.owner.getResources().getString(R.string.MSG_NUEVO_JUGADOR_DUPLICADO));
	}
}
