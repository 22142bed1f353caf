package com.lantavan.trivial;

import android.view.View;

final class DismissNoticeDialogClickListener implements android.view.View.OnClickListener {
	final MainActivity activity;

	DismissNoticeDialogClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	@Override
	public final void onClick(View v) {
		// Closes the notice dialog and does nothing else.
		activity.acercadeDialog.dismiss();
	}

}
