/*
 * Marks the main help as seen by storing 1 under "ayudaMain" and committing the edit, then closes
 * the help dialog.
 */
package com.lantavan.trivial;

import android.view.View;

final class HelpDismissClickListener implements android.view.View.OnClickListener {
	final MainActivity activity;

	HelpDismissClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.prefsEditor.putInt("ayudaMain", 1);
        activity.prefsEditor.commit();
        activity.ayudaDialog.dismiss();
	}
	
}
