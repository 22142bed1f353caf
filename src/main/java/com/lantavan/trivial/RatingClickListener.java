package com.lantavan.trivial;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class RatingClickListener implements android.view.View.OnClickListener {
	final MainActivity activity;

	RatingClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	@Override
	public final void onClick(View v) {
		// Opens the app's store page to rate it, then closes the rating dialog.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
		activity.valoracionDialog.dismiss();
	}

}
