package com.lantavan.trivial;

import android.os.AsyncTask;

final class SendPlayerActionTask extends AsyncTask {

	SendPlayerActionTask(NuevaPartida nuevapartida) {
		super();
		owner = nuevapartida;
	}

	protected final void onPreExecute() {
		NuevaPartida.showProgressDialog(owner);
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		NuevaPartida.sendFriendshipAction(owner);
		return null;
	}

	protected final void onPostExecute(Object result) {
		NuevaPartida.dismissProgressDialog(owner);
		// Only on code 0 is the status staged in newFriendStatus written into the entry.
		// selectedIndex must still point at the same player.
		if (owner.lastResultCode == 0) {
			((PlayerEntry) owner.searchResults.get(owner.selectedIndex))
					.setFriendStatus(owner.newFriendStatus);
			owner.runOnUiThread(new NotifyPlayerChangedRunnable(this));
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
	}
	
	final NuevaPartida owner;
}
