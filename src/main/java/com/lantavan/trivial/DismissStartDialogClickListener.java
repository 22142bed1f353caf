package com.lantavan.trivial;

import android.view.View;

final class DismissStartDialogClickListener implements android.view.View.OnClickListener {
	final MainActivity activity;

	DismissStartDialogClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	@Override
	public final void onClick(View v) {
        // Closes the start dialog without starting a game.
        activity.cancelGameDialog.dismiss();
	}
	
}
