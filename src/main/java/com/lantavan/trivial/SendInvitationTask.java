/*
 * Sends the invitation through NuevaPartida.sendInvitation on a background thread, with the
 * progress dialog up while it runs.
 */
package com.lantavan.trivial;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

final class SendInvitationTask extends AsyncTask {

	SendInvitationTask(NuevaPartida nuevapartida) {
		super();
		owner = nuevapartida;
	}

	protected final void onPreExecute() {
		NuevaPartida.showProgressDialog(owner);
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		NuevaPartida.sendInvitation(owner);
		return null;
	}

	protected final void onPostExecute(Object result) {
		NuevaPartida.dismissProgressDialog(owner);
		// Code 0 with gameId equal to the text "null" shows a toast and leaves the activity open.
		// Code 0 with any other gameId finishes it with RESULT_OK. Any other code only closes the
		// progress dialog. gameId is read only when the code is 0.
		if (owner.lastResultCode == 0 && owner.serverReply.gameId.equals("null")) {
			owner
					.runOnUiThread(new ShowNotAllowedInviteToastRunnable(this));
		} else if (owner.lastResultCode == 0) {
			owner.setResult(Activity.RESULT_OK, new Intent());
			owner.finish();
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
	}
	
	final NuevaPartida owner;
}
