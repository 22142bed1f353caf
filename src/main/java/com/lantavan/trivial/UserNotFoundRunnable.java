/*
 * Posted to the UI thread when the recovery request returns result 3. It shows the user-not-found
 * message in red and makes the message view visible.
 */
package com.lantavan.trivial;

import android.graphics.Color;
import android.view.View;

final class UserNotFoundRunnable implements Runnable
{
	final RecoverPlayerRunnable task;

	UserNotFoundRunnable(final RecoverPlayerRunnable parent)
	{
		task = parent;
	}

	public final void run()
	{
		task.activity.messageText.setTextColor(Color.parseColor("#ff0000"));
    	task.activity.messageText.setText(task.activity.getResources().getString(R.string.MSG_RECUPERA_USUARIO_NO));
    	task.activity.messageText.setVisibility(View.VISIBLE);
	}
}
