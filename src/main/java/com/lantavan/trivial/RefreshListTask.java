/*
 * UI-thread step that gives the loaded items to the activity's adapter and shows the games list.
 */
package com.lantavan.trivial;

import android.view.View;

final class RefreshListTask implements Runnable{

	final HistoryLoadTask parent;
	
	RefreshListTask(HistoryLoadTask parent) {
		this.parent = parent;
	}	
	
    public final void run() {
		parent.activity.adapter.refresh(parent.activity.items);
		parent.activity.partidasList.setVisibility(View.VISIBLE);		
    }
    
}
