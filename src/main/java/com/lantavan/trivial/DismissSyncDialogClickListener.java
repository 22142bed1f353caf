package com.lantavan.trivial;

import android.view.View;

final class DismissSyncDialogClickListener implements android.view.View.OnClickListener {
	final MainActivity activity;

	DismissSyncDialogClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	@Override
	public final void onClick(View v) {
        // Closes the sync dialog without starting a sync.
        activity.cancelInviteDialog.dismiss();
	}
	
}
