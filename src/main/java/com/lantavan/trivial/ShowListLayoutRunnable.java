package com.lantavan.trivial;

import android.view.View;

/**
 * Switches the main screen to the logged-in layout: the logo and account buttons are hidden and
 * the game controls are shown. Must run on the UI thread.
 */
final class ShowListLayoutRunnable implements Runnable {

	ShowListLayoutRunnable(MainRefreshTask mainrefreshtask) {
		super();
		owner = mainrefreshtask;
	}

	public final void run() {
		this.owner.owner.logoImage.setVisibility(View.GONE);
		this.owner.owner.titleText.setVisibility(View.GONE);
		this.owner.owner.newPlayerButton.setVisibility(View.GONE);
		this.owner.owner.recoverPlayerButton.setVisibility(View.GONE);
		this.owner.owner.newGameButton.setVisibility(View.VISIBLE);
		this.owner.owner.refreshButton.setVisibility(View.VISIBLE);
		this.owner.owner.historyButton.setVisibility(View.VISIBLE);
		this.owner.owner.infoButton.setVisibility(View.VISIBLE);
		this.owner.owner.statsButton.setVisibility(View.VISIBLE);
		this.owner.owner.helpButton.setVisibility(View.VISIBLE);
		this.owner.owner.welcomeText.setVisibility(View.VISIBLE);
		// The name is prefixed with a zero-width space and a space.
		this.owner.owner.playerNameText.setText("\u200b " + MainActivity.session.userName);
		this.owner.owner.playerNameText.setVisibility(View.VISIBLE);
		// An empty game list hides the list view instead of showing it empty.
		if (this.owner.owner.gameItems.size() == 0) {
			this.owner.owner.gamesListView.setVisibility(View.GONE);
		} else {
			this.owner.owner.gamesListView.setVisibility(View.VISIBLE);
		}
	}
	
	final MainRefreshTask owner;
}
