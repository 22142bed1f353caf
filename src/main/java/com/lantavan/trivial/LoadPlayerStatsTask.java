package com.lantavan.trivial;

import android.os.AsyncTask;
import android.widget.Toast;

/**
 * Fetches the player statistics behind the progress dialog, then opens dialog 7 if the fetch
 * succeeded, otherwise shows the communication error.
 */
final class LoadPlayerStatsTask extends AsyncTask {

	LoadPlayerStatsTask(MainActivity activity) {
		super();
		owner = activity;
	}

	protected final void onPreExecute() {
		this.owner.runOnUiThread(new ShowMainProgressDialogRunnable(this.owner));
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		MainActivity.loadPlayerStats(this.owner);
		return null;
	}

	protected final void onPostExecute(Object result) {
		MainActivity.dismissProgress(this.owner);
		if (this.owner.requestStatus == 0) {
			this.owner.runOnUiThread(new ShowPlayerStatsDialogRunnable(this));
		} else {
			Toast.makeText(this.owner.context, this.owner.getResources().getString(R.string.MSG_ERROR_COMUNICACION), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
	}
	
	final MainActivity owner;
}
