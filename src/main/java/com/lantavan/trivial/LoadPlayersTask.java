package com.lantavan.trivial;

import android.os.AsyncTask;

final class LoadPlayersTask extends AsyncTask {

	LoadPlayersTask(NuevaPartida nuevapartida) {
		super();
		owner = nuevapartida;
	}

	protected final void onPreExecute() {
		owner.showProgressDialog();
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		owner.listPlayers();
		return null;
	}

	protected final void onPostExecute(Object result) {
		// Dialog 7 opens after every listing, whether or not listPlayers succeeded.
		owner.hideProgressDialog();
		owner.runOnUiThread(new ShowNoPlayersDialogRunnable(this));
	}

	@Override
	protected void onProgressUpdate(Object... values) {
	}
	
	final NuevaPartida owner;
}
