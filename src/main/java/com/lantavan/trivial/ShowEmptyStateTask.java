/*
 * UI-thread step that hides the games list and shows the activity's dialog 11.
 */
package com.lantavan.trivial;

import android.view.View;

final class ShowEmptyStateTask implements Runnable{

	final HistoryLoadTask parent;
	
	ShowEmptyStateTask(HistoryLoadTask parent) {
		this.parent = parent;
	}	
	
    public final void run() {
    	parent.activity.partidasList.setVisibility(View.GONE);
    	parent.activity.showDialog(11, null);
    }    
}
