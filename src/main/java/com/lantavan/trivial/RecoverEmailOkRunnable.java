/*
 * Posted to the UI thread after a successful email recovery, it sets the message to the
 * recovery-sent text in black. Visibility comes from ShowRecoverLayoutRunnable, which is posted
 * just before it.
 */
package com.lantavan.trivial;

import android.graphics.Color;

final class RecoverEmailOkRunnable implements Runnable
{
	final RecoverPlayerRunnable task;

	RecoverEmailOkRunnable(final RecoverPlayerRunnable parent)
	{
		task = parent;
	}

	public final void run()
	{
		task.activity.messageText.setTextColor(Color.parseColor("#000000"));
        task.activity.messageText.setText(task.activity.getResources().getString(R.string.MSG_RECUPERA_ENVIO_OK));
	}
}
