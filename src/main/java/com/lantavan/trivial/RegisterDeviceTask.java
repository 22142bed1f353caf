package com.lantavan.trivial;

import android.os.AsyncTask;

final class RegisterDeviceTask extends AsyncTask<Object, Object, Object> {
	final MainActivity activity;

	RegisterDeviceTask(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Registration runs off the UI thread. onPostExecute then calls clearRegisterTask on the
		// UI thread, and the result is always null.
		GcmServerRegistrar.register(activity.context, MainActivity.session.playerId, MainActivity.session.password, MainActivity.regId);
		return null;
	}

    @Override
    protected final void onPostExecute(Object result) {
    	MainActivity.clearRegisterTask(activity);
    }
}
