package com.lantavan.trivial;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class UpdateClickListener implements android.view.View.OnClickListener {
	final MainActivity activity;

	UpdateClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	@Override
	public final void onClick(View v) {
		// Opens the app's store page to update it, then closes the update dialog.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
		activity.actualizarDialog.dismiss();
	}

}
