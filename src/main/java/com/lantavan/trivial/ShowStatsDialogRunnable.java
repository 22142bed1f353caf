/*
 * Opens dialog 7 on the owner of the LoadStatsTask it holds, and must run on the UI thread.
 */
package com.lantavan.trivial;

final class ShowStatsDialogRunnable implements Runnable
{

    ShowStatsDialogRunnable(LoadStatsTask loadstatstask)
    {
        super();
        owner = loadstatstask;
    }

    public final void run()
    {
        owner.owner.showDialog(7);
    }

    final LoadStatsTask owner;
}
