package com.lantavan.trivial;

import android.view.View;

final class CancelGameYesClickListener implements android.view.View.OnClickListener {
	final MainActivity activity;

	CancelGameYesClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	@Override
	public final void onClick(View v) {
		// Shows the progress view before cancelling the game, then closes the dialog.
		activity.pbCancelaPart.setVisibility(View.VISIBLE);
    	MainActivity.startCancelGame(activity);
        activity.cancelGameDialog.dismiss();
	}
	
}
