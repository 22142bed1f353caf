/*
 * Click handler bound to a MainActivity that dismisses its removeCancelledDialog. It holds no
 * state besides the activity passed at construction.
 */
package com.lantavan.trivial;

import android.view.View;

final class DismissRemoveOldGamesDialogClickListener implements android.view.View.OnClickListener {
	final MainActivity activity;

	DismissRemoveOldGamesDialogClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	@Override
	public final void onClick(View v) {
		// Closes the dialog without removing the previous games.
		activity.removeCancelledDialog.dismiss();
	}

}
