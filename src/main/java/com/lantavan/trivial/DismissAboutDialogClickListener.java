package com.lantavan.trivial;

import android.view.View;

final class DismissAboutDialogClickListener implements android.view.View.OnClickListener {
	final MainActivity activity;

	DismissAboutDialogClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	@Override
	public final void onClick(View v) {
		// Closes the about dialog and does nothing else.
		activity.acercadeDialog.dismiss();
	}

}
