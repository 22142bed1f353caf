package com.lantavan.trivial;

import android.view.View;

final class DismissConfirmDialogClickListener implements android.view.View.OnClickListener {
	final MainActivity activity;

	DismissConfirmDialogClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	@Override
	public final void onClick(View v) {
		// Closes the confirm dialog and does nothing else.
		activity.valoracionDialog.dismiss();
	}

}
