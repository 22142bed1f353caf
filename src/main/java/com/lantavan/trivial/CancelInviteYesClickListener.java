package com.lantavan.trivial;

import android.view.View;

final class CancelInviteYesClickListener implements android.view.View.OnClickListener {
	final MainActivity activity;

	CancelInviteYesClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	@Override
	public final void onClick(View v) {
		// Shows the progress view before cancelling the invitation, then closes the dialog.
		activity.pbCancelaInv.setVisibility(View.VISIBLE);
    	MainActivity.startCancelInvitation(activity);
        activity.cancelInviteDialog.dismiss();
	}

}
