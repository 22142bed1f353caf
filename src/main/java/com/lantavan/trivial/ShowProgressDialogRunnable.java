/*
 * Opens managed dialog 12 on the UI thread for the worker-thread recovery runnable, which waits
 * until progressDialog is set.
 */
package com.lantavan.trivial;

final class ShowProgressDialogRunnable implements Runnable
{
	final RecoverPlayerRunnable task;

	ShowProgressDialogRunnable(final RecoverPlayerRunnable parent)
	{
		task = parent;
	}

	public final void run()
	{
		task.activity.showDialog(12, null);
	}
}
