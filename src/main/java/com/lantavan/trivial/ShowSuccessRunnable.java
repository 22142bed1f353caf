package com.lantavan.trivial;

import android.graphics.Color;
import android.widget.Button;
import android.widget.TextView;

/**
 * Wraps the process of showing the email registration success message.
 *
 */
final class ShowSuccessRunnable implements Runnable {
	
	/** The NewPlayerRunnable object. */
	final NewPlayerRunnable owner;
	
	/** Constructor. */
	ShowSuccessRunnable(NewPlayerRunnable owner) {
		this.owner = owner;
	}
	
	/**
	 * Turns the form into a result screen: the message is shown, every entry field and label is
	 * hidden, back is shown and help is removed.
	 */
	public final void run() {
		
		// Show the success message.
		owner.owner.messageText.setVisibility(TextView.VISIBLE);
		// The colour is set to black only here. The error runnables keep whatever colour the
		// message already has.
		owner.owner.messageText.setTextColor(Color.parseColor("#000000"));
		owner.owner.messageText.setText(owner.owner.getResources().getString(R.string.MSG_NUEVO_JUGADOR_OK));

		// Hide the fields for registering a new player/email.
		owner.owner.titleLabel.setVisibility(TextView.GONE);
		owner.owner.nameEdit.setVisibility(TextView.GONE);
		owner.owner.emailEdit.setVisibility(TextView.GONE);
		owner.owner.password1Edit.setVisibility(TextView.GONE);
		owner.owner.password2Edit.setVisibility(TextView.GONE);
		owner.owner.nameLabel.setVisibility(TextView.GONE);
		owner.owner.emailLabel.setVisibility(TextView.GONE);
		owner.owner.password1Label.setVisibility(TextView.GONE);
		owner.owner.password2Label.setVisibility(TextView.GONE);
		
		// Show the Back to main menu button.
		owner.owner.backButton.setVisibility(Button.VISIBLE);
		
		// Remove the help button.
		owner.owner.helpButton.setVisibility(Button.GONE);
	}
}
