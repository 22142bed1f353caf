package com.lantavan.trivial;

import android.view.View;

final class SyncClickListener implements android.view.View.OnClickListener {
	final MainActivity activity;

	SyncClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	@Override
	public final void onClick(View v) {
		// Shows the progress view before syncing, then closes the dialog.
		activity.pbCancelaInv.setVisibility(View.VISIBLE);
    	MainActivity.startCancelInvitation(activity);
        activity.cancelInviteDialog.dismiss();
	}

}
