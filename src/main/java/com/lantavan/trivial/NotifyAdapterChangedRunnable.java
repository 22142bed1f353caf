package com.lantavan.trivial;

final class NotifyAdapterChangedRunnable implements Runnable {

    final MainRefreshTask owner;

    NotifyAdapterChangedRunnable(MainRefreshTask mainrefreshtask)
    {
        super();
        owner = mainrefreshtask;
    }

	/**
	 * Must run on the UI thread so the list redraws with the refreshed gameItems.
	 */
	public final void run() {
		this.owner.owner.adapter.refresh(this.owner.owner.items);
	}
}
