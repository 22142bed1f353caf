/*
 * Background task for a NuevaPartida screen. onPreExecute shows the progress dialog,
 * doInBackground runs NuevaPartida.loadStats off the UI thread, and onPostExecute closes the
 * dialog and reads owner.lastResultCode to choose the outcome.
 */
package com.lantavan.trivial;

import android.os.AsyncTask;
import android.widget.Toast;

final class LoadStatsTask extends AsyncTask {

	LoadStatsTask(NuevaPartida nuevapartida) {
		super();
		owner = nuevapartida;
	}

	protected final void onPreExecute() {
		NuevaPartida.showProgressDialog(owner);
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		// Returns null; the outcome travels only through owner.lastResultCode.
		NuevaPartida.loadStats(owner);
		return null;
	}

	protected final void onPostExecute(Object result) {
		// Dialog 7 opens only when loadStats succeeded; otherwise the communication error shows.
		NuevaPartida.dismissProgressDialog(owner);
		if (owner.lastResultCode == 0) {
			owner.runOnUiThread(new ShowStatsDialogRunnable(this));
		} else {
			Toast.makeText(owner.appContext, owner.appContext.getResources().getString(R.string.MSG_ERROR_COMUNICACION), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
	}
	
	final NuevaPartida owner;
}
