/*
 * Closes the activity's remove dialog when clicked, without showing the progress view or starting
 * a deletion.
 */
package com.lantavan.trivial;

import android.view.View;

final class DismissDeleteDialogClickListener implements android.view.View.OnClickListener {
	final MainActivity activity;

	DismissDeleteDialogClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	@Override
	public final void onClick(View v) {
        activity.removeDialog.dismiss();
	}
	
}
