/*
 * Runs one server action chosen by owner.action on a background thread, then follows it with a
 * game-list reload or a layout change. Finally it refreshes the game-list adapter and closes the
 * splash and progress dialogs. View changes decided in doInBackground are posted with
 * runOnUiThread because that method runs off the UI thread. The checks after each call read
 * requestStatus and maintenance as the called MainActivity method left them.
 */
package com.lantavan.trivial;

import android.os.AsyncTask;
import android.view.View;

final class MainRefreshTask extends AsyncTask {

	@Override
	protected void onPreExecute() {
		// On first run with showSplash false, neither dialog opens; after the first run the
		// progress dialog takes the splash's place.
		if (this.owner.firstRun && this.owner.showSplash) {
			this.owner.showDialog(MainActivity.SPLASH, null);
		} else if (!this.owner.firstRun) {
			this.owner.runOnUiThread(new ShowMainProgressDialogRunnable(this.owner));
		}
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		// Both creapartida and aceptainvitacion go through acceptInvitation. An action that
		// matches none of these strings calls nothing and goes straight to the status checks.
		if (owner.action.equals("creapartida") || owner.action.equals("aceptainvitacion")) {
			MainActivity.acceptInvitation(this.owner);
		} else if (owner.action.equals("cancelapartida")) {
			MainActivity.cancelGame(this.owner);
		} else if (owner.action.equals("borrapartida")) {
			MainActivity.removeGame(this.owner);
		} else if (owner.action.equals("borrapartidasanteriores")) {
			MainActivity.removeOldGames(this.owner);
		} else if (owner.action.equals("cancelainvitacion")) {
			MainActivity.cancelInvitation(this.owner);
		} else if (owner.action.equals("listado")) {
			MainActivity.loadGameList(this.owner);
		}
		// A status of -1 comes before maintenance, and maintenance comes before any other nonzero
		// status. A listing follows only on status 0 with maintenance false.
		if (owner.requestStatus != 0 || this.owner.maintenance) {
			if (this.owner.requestStatus == -1) {
				this.owner.runOnUiThread(new ShowCommErrorToastRunnable(this));
			} else if (this.owner.maintenance) {
				this.owner.runOnUiThread(new ShowMaintenanceToastRunnable(this));
			} else {
				if (this.owner.requestStatus == 1) {
					this.owner.runOnUiThread(new ShowInvalidUserToastRunnable(this));
				}
				// The layout runnables touch these views, so they are posted only when imgLogo,
				// btActualiza and txtNombreJug all exist. A nonzero status other than -1 and 1
				// changes the layout without any toast.
				if (this.owner.imgLogo != null && this.owner.btActualiza != null && this.owner.txtNombreJug != null) {
					this.owner.runOnUiThread(new ShowLoggedOutLayoutRunnable(this));
				}
			}
		} else if (owner.action.equals("aceptainvitacion") || owner.action.equals("cancelainvitacion") || owner.action.equals("cancelapartida") || owner.action.equals("borrapartida") || owner.action.equals("borrapartidasanteriores") || owner.action.equals("creapartida")) {
			MainActivity.loadGameList(this.owner);
		} else {
			if (owner.action.equals("listado") && this.owner.imgLogo != null && this.owner.btActualiza != null && this.owner.txtNombreJug != null) {
				this.owner.runOnUiThread(new ShowListLayoutRunnable(this));
			}
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Object... values) {
	}

	@Override
	protected void onPostExecute(Object result) {
		// The splash stays up at least one extra second before it is dismissed and firstRun is
		// cleared.
		if (this.owner.firstRun) {
			try {
				Thread.sleep(1000);
				if (this.owner.splashDialog != null) {
					this.owner.splashDialog.dismiss();
					this.owner.runOnUiThread(new ClearImageRunnable(this));
				}
				MainActivity.clearFirstRun(this.owner);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (this.owner.preferences.getInt("ayudaMain", 0) == 0) {
				this.owner.runOnUiThread(new ShowHelpDialogRunnable(this));
			}
		}
		// The adapter is refreshed in both branches so that an emptied list drops its old rows;
		// when there are no items the list view is also hidden.
		if (this.owner.items.size() > 0) {
			try {
				this.owner.runOnUiThread(new NotifyAdapterChangedRunnable(this));
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			this.owner.runOnUiThread(new NotifyAdapterChangedRunnable(this));
			this.owner.lvPartidas.setVisibility(View.GONE);
		}
		MainActivity.dismissProgress(this.owner);
		// On new friends, the message text is set before dialog 26 opens, and the newFriends flag
		// is cleared afterwards.
		if (this.owner.newFriends) {
			MainActivity.pendingNewsText = this.owner.getResources().getString(R.string.NuevosAmigos);
			this.owner.showDialog(MainActivity.MESSAGING);
			MainActivity.clearNewFriends(this.owner);
		}
	}
	
	final MainActivity owner;
	
	MainRefreshTask(MainActivity activity) {
		super();
		owner = activity;
	}
}
