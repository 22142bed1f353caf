/*
 * Loads the game history off the UI thread through HistorialPartidas.loadHistory, then acts on the
 * status it leaves on the activity. The activity field must be set before execute, because
 * onPreExecute shows dialog 12 on it and onPostExecute always dismisses its progress dialog.
 */
package com.lantavan.trivial;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

final class HistorialLoadTask extends AsyncTask<Object, Object, Object> {
	HistorialPartidas activity;
	public boolean cancelled;

	protected final Object doInBackground(Object... params) {
		if (!cancelled)
			HistorialPartidas.loadHistory(activity);
		return null;
	}

	protected final void onPostExecute(Object result) {
		// Status 0 is success: an empty list hides the ListView and shows dialog 11. Status 1
		// shows the invalid-user toast, -1 the communication toast, and any other value only hides
		// the list.
		if (activity.status == 0) {
			if (activity.items.size() == 0) {
				activity.partidasList.setVisibility(View.GONE);
				activity.runOnUiThread(new ShowEmptyDialogRunnable(this));
			} else {
				activity.adapter.refresh(activity.items);
				activity.partidasList.setVisibility(View.VISIBLE);
			}
		} else if (activity.status == 1) {
			Toast.makeText(activity.appContext,
					activity.getResources().getString(R.string.MSG_ERROR_USUARIO_NO_VALIDO),
					Toast.LENGTH_LONG).show();
		} else if (activity.status == -1) {
			Toast.makeText(activity.appContext,
					activity.getResources().getString(R.string.MSG_ERROR_COMUNICACION),
					Toast.LENGTH_LONG).show();
		} else
			activity.partidasList.setVisibility(View.GONE);

		activity.progressDialog.dismiss(); /* Borra el cuadro de diálogo de "cargando..." */
	}

	protected final void onProgressUpdate(Object... progress) {
	}

	protected final void onCancelled() {
		cancelled = true;
	}

	protected final void onPreExecute() {
		activity.showDialog(12, null);
	}
}
