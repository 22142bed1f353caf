package com.lantavan.trivial;

import android.view.View;

final class DismissInfoDialogClickListener implements android.view.View.OnClickListener {
	final MainActivity activity;

	DismissInfoDialogClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	@Override
	public final void onClick(View v) {
		// Closes the info dialog and does nothing else.
		activity.statsDialog.dismiss();
	}

}
