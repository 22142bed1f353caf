package com.lantavan.trivial;

import android.view.View;

final class DismissRefreshDialogClickListener implements android.view.View.OnClickListener {
	final MainActivity activity;

	DismissRefreshDialogClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	@Override
	public final void onClick(View v) {
		// Closes the refresh dialog without starting a refresh.
		activity.removeCancelledDialog.dismiss();
	}

}
