/*
 * UI-thread step that shows a long toast with the invalid-user message, built from the activity's
 * appContext.
 */
package com.lantavan.trivial;

import android.widget.Toast;

final class ShowInvalidUserToastTask implements Runnable{

	final HistoryLoadTask parent;
	
	ShowInvalidUserToastTask(HistoryLoadTask parent) {
		this.parent = parent;
	}	
	
		public final void run() {
    		
    		Toast.makeText(parent.activity.appContext, parent.activity.getResources().getString(R.string.MSG_ERROR_USUARIO_NO_VALIDO), Toast.LENGTH_LONG).show();	
    		
    }
    

}
