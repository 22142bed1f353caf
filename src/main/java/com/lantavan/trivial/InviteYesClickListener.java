package com.lantavan.trivial;

import android.view.View;

final class InviteYesClickListener implements android.view.View.OnClickListener {
	final MainActivity activity;

	InviteYesClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	@Override
	public final void onClick(View v) {
		// Shows the progress view before sending the invitation, then closes the dialog.
		activity.pbInvita.setVisibility(View.VISIBLE);
    	MainActivity.startAcceptInvitation(activity);
        activity.inviteDialog.dismiss();
	}

}
