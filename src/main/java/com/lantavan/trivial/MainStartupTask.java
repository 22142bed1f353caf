package com.lantavan.trivial;

import android.os.AsyncTask;

/**
 * Fetches the image list behind the progress dialog, then always opens dialog 7, whatever the
 * fetch returned.
 */
final class MainStartupTask extends AsyncTask {

	MainStartupTask(MainActivity mainactivity) {
		super();
		owner = mainactivity;
	}

	protected final void onPreExecute() {
		this.owner.showProgressDialog();
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		this.owner.getImageList();
		return null;
	}

	protected final void onPostExecute(Object result) {
		this.owner.hideProgressDialog();
		this.owner.runOnUiThread(new ShowStartupDialogRunnable(this));
	}

	@Override
	protected void onProgressUpdate(Object... values) {
	}
	
	final MainActivity owner;
}
