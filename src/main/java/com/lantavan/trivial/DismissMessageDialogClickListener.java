/*
 * Closes the activity's message dialog when its button is clicked, and does nothing else on that
 * click.
 */
package com.lantavan.trivial;

import android.view.View;

final class DismissMessageDialogClickListener implements android.view.View.OnClickListener {
	final MainActivity activity;

	DismissMessageDialogClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.mensajeDialog.dismiss();
	}

}
