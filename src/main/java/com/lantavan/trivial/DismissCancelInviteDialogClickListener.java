/*
 * Click handler bound to a MainActivity that dismisses its cancelInviteDialog, so that dialog must
 * already exist on the activity before any click arrives.
 */
package com.lantavan.trivial;

import android.view.View;

final class DismissCancelInviteDialogClickListener implements android.view.View.OnClickListener {
	final MainActivity activity;

	DismissCancelInviteDialogClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	@Override
	public final void onClick(View v) {
        // Closes the cancel-invitation dialog without cancelling it.
        activity.cancelInviteDialog.dismiss();
	}
	
}
