/*
 * Runs createMachineGame off the UI thread while NuevaPartida's progress dialog is shown, then
 * closes the activity with RESULT_OK. PlayMachineClickListener starts it and keeps only the latest
 * instance in machineGameTask.
 */
package com.lantavan.trivial;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

final class CreateGameTask extends AsyncTask {

	CreateGameTask(NuevaPartida nuevapartida) {
		super();
		owner = nuevapartida;
	}

	protected final void onPreExecute() {
		NuevaPartida.showProgressDialog(owner);
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		NuevaPartida.createMachineGame(owner);
		return null;
	}

	/**
	 * Finishes with RESULT_OK however createMachineGame ended. SendInvitationTask, by contrast, checks
	 * lastResultCode first.
	 */
	protected final void onPostExecute(Object result) {
		NuevaPartida.dismissProgressDialog(owner);
		owner.setResult(Activity.RESULT_OK, new Intent());
		owner.finish();
	}

	@Override
	protected void onProgressUpdate(Object... values) {
	}
	
	final NuevaPartida owner;
}
