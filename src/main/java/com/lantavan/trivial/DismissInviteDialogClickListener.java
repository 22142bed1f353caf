/*
 * Closes the activity's invite dialog when clicked, without showing the progress view or starting
 * an invitation request.
 */
package com.lantavan.trivial;

import android.view.View;

final class DismissInviteDialogClickListener implements android.view.View.OnClickListener {
	final MainActivity activity;

	DismissInviteDialogClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	@Override
	public final void onClick(View v) {
        activity.inviteDialog.dismiss();
	}

}
