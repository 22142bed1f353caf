/*
 * Click handler bound to a MainActivity. It opens a web page through an ACTION_VIEW intent and
 * lets the system pick the app that shows it.
 */
package com.lantavan.trivial;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class LedClickListener implements android.view.View.OnClickListener {
	final MainActivity activity;

	LedClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	@Override
	public final void onClick(View v) {
		// Opens the developers' web page.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.trivia-site.example/")));
	}

}
