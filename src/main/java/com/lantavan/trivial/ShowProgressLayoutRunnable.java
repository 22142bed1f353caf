package com.lantavan.trivial;

import android.view.View;

/**
 * Inverse of ShowListLayoutRunnable. It restores the logo and account buttons and hides every game
 * control, the list and the player name. Posted for nonzero statuses other than -1.
 */
final class ShowProgressLayoutRunnable implements Runnable {

	ShowProgressLayoutRunnable(MainRefreshTask mainrefreshtask) {
		super();
		owner = mainrefreshtask;
	}

	public final void run() {
		this.owner.owner.logoImage.setVisibility(View.VISIBLE);
		this.owner.owner.titleText.setVisibility(View.VISIBLE);
		this.owner.owner.newPlayerButton.setVisibility(View.VISIBLE);
		this.owner.owner.recoverPlayerButton.setVisibility(View.VISIBLE);
		this.owner.owner.newGameButton.setVisibility(View.GONE);
		this.owner.owner.infoButton.setVisibility(View.GONE);
		this.owner.owner.refreshButton.setVisibility(View.GONE);
		this.owner.owner.historyButton.setVisibility(View.GONE);
		this.owner.owner.helpButton.setVisibility(View.GONE);
		this.owner.owner.statsButton.setVisibility(View.GONE);
		this.owner.owner.gamesListView.setVisibility(View.GONE);
		this.owner.owner.welcomeText.setVisibility(View.GONE);
		this.owner.owner.playerNameText.setVisibility(View.GONE);
	}
	
	final MainRefreshTask owner;
}
