/*
 * Runnable that sets partidasList to GONE, freeing its layout space, on the activity reached
 * through its HistoryLoadTask.
 */
package com.lantavan.trivial;

import android.view.View;

final class HideListTask implements Runnable {
	
	final HistoryLoadTask owner;
	
	HideListTask(HistoryLoadTask parent) {
		owner = parent;
	}
	
	public final void run() {
		owner.activity.partidasList.setVisibility(View.GONE);
	}

}
