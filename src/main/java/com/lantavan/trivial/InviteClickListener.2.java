package com.lantavan.trivial;

import android.view.View;

final class InviteClickListener implements android.view.View.OnClickListener {
	final MainActivity activity;

	InviteClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	@Override
	public final void onClick(View v) {
		// Shows the progress view (0 is View.VISIBLE) before sending the invitation, then closes
		// the dialog.
		activity.inviteProgress.setVisibility(0);
    	activity.sendInvitation();
        activity.inviteDialog.dismiss();
	}

}
