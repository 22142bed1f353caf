/*
 * Runs NuevaPartida.searchPlayers off the UI thread with the progress dialog raised in
 * onPreExecute. Afterwards it posts the list refresh and, while the preference ayudaNuevaPartida
 * is still 0, dialog 22. HelpOkClickListener stores 1 there, which stops that dialog.
 */
package com.lantavan.trivial;

import android.os.AsyncTask;

/**
 * Loads the chosen list of players behind the progress dialog, then refreshes the list.
 */
final class SearchPlayersTask extends AsyncTask {

	SearchPlayersTask(NuevaPartida nuevapartida) {
		super();
		owner = nuevapartida;
	}

	protected final void onPreExecute() {
		NuevaPartida.showProgressDialog(owner);
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		NuevaPartida.searchPlayers(owner);
		return null;
	}

	protected final void onPostExecute(Object result) {
		NuevaPartida.dismissProgressDialog(owner);
		owner.runOnUiThread(new PlayerListRefreshRunnable(this));
		if (owner.preferences.getInt("ayudaNuevaPartida", 0) == 0) {
			owner.runOnUiThread(new ShowNewGameHelpDialogRunnable(this));
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
	}
	
	final NuevaPartida owner;
}
