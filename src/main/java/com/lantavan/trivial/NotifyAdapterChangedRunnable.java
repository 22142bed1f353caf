package com.lantavan.trivial;

final class NotifyAdapterChangedRunnable implements Runnable {

    final MainRefreshTask owner;

    NotifyAdapterChangedRunnable(MainRefreshTask task)
    {
        super();
        owner = task;
    }

	/**
	 * Must run on the UI thread so the list redraws with the refreshed items.
	 */
	public final void run() {
		this.owner.owner.adapter.refresh(this.owner.owner.items);
	}
}
