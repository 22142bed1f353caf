package com.lantavan.trivial;

import android.view.View;

final class DismissStatsDialogClickListener implements android.view.View.OnClickListener {
	final MainActivity activity;

	DismissStatsDialogClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	@Override
	public final void onClick(View v) {
		// Closes the statistics dialog and does nothing else.
		activity.statsDialog.dismiss();
	}

}
