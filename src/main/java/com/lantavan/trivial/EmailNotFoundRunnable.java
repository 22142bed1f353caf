/*
 * Posted to the UI thread by the recovery runnable when the request returns result 1. It shows the
 * email-not-found message in red and makes the message view visible.
 */
package com.lantavan.trivial;

import android.graphics.Color;
import android.view.View;

final class EmailNotFoundRunnable implements Runnable
{
	final RecoverPlayerRunnable task;

	EmailNotFoundRunnable(final RecoverPlayerRunnable parent)
	{
		task = parent;
	}

	public final void run()
	{
		task.activity.messageText.setTextColor(Color.parseColor("#ff0000"));
    	task.activity.messageText.setText(task.activity.getResources().getString(R.string.MSG_RECUPERA_EMAIL_NO));
    	task.activity.messageText.setVisibility(View.VISIBLE);
	}
}
