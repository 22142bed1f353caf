/*
 * Click handler bound to a MainActivity. A click dismisses that activity's cancelGameDialog; the
 * handler keeps no state besides the activity given at construction.
 */
package com.lantavan.trivial;

import android.view.View;

final class DismissCancelGameDialogClickListener implements android.view.View.OnClickListener {
	final MainActivity activity;

	DismissCancelGameDialogClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	@Override
	public final void onClick(View v) {
        // Closes the cancel-game dialog without cancelling the game.
        activity.cancelGameDialog.dismiss();
	}
	
}
