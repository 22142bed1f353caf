package com.lantavan.trivial;

import android.view.View;

final class DeleteConfirmClickListener implements android.view.View.OnClickListener {
	final MainActivity activity;

	DeleteConfirmClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	@Override
	public final void onClick(View v) {
		// Shows the progress view before deleting, then closes the dialog.
		activity.pbBorra.setVisibility(View.VISIBLE);
    	MainActivity.startRemoveGame(activity);
        activity.removeDialog.dismiss();
	}

}
