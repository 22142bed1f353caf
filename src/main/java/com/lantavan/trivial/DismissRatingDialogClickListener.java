package com.lantavan.trivial;

import android.view.View;

final class DismissRatingDialogClickListener implements android.view.View.OnClickListener {
	final MainActivity activity;

	DismissRatingDialogClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	@Override
	public final void onClick(View v) {
		// Closes the rating dialog and does nothing else.
		activity.valoracionDialog.dismiss();
	}

}
