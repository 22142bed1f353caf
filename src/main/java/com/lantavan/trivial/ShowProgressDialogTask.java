/*
 * UI-thread step that asks the activity to show dialog 12.
 */
package com.lantavan.trivial;

final class ShowProgressDialogTask implements Runnable{

	final HistoryLoadTask parent;
	
	ShowProgressDialogTask(HistoryLoadTask parent) {
		this.parent = parent;
	}	
	
    public final void run() {
    	parent.activity.showDialog(12, null);
    }    
}
