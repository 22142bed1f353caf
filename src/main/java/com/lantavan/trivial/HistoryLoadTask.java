package com.lantavan.trivial;

import android.app.Dialog;

/**
 * Runs off the UI thread. Every view change goes through runOnUiThread.
 */
final class HistoryLoadTask implements Runnable{
	
	final HistorialPartidas activity;
	
	HistoryLoadTask(HistorialPartidas activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		
		this.activity.runOnUiThread(new ShowProgressDialogTask(this));
		
		HistorialPartidas.loadHistory(this.activity);
		
		//si el resultado de comunicacion fue correcto
		if (this.activity.status==0) {
			
			if (this.activity.items.size()==0){
				this.activity.runOnUiThread(new ShowEmptyStateTask(this));
			} else {
				this.activity.runOnUiThread(new RefreshListTask(this));
			}
			
		} else {
		//en otro caso, se muestra mensaje de error
			//en funcion del tipo de error, se muestra algun mensaje o otro
			if (this.activity.status==1){this.activity.runOnUiThread(new ShowInvalidUserToastTask(this));
			} else if (this.activity.status==-1) {this.activity.runOnUiThread(new CommErrorToast(this));
			} else {this.activity.runOnUiThread(new HideListTask(this));}
		} 
		
		//ocultar cuadro de dialogo de espere por favor
		Dialog dialog;
		while ((dialog = this.activity.progressDialog)==null && !this.activity.isFinishing()){}
		// The dialog is created asynchronously on the UI thread, so the loop above waits until it
		// exists, or until leaving the screen has nulled it.
		if (dialog != null) dialog.dismiss();
		
		
	}
	

}
