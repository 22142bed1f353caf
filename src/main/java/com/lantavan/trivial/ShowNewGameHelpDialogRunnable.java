/*
 * Opens dialog 22 on the new-game activity. SearchPlayersTask posts it until ayudaNuevaPartida
 * becomes 1.
 */
package com.lantavan.trivial;

final class ShowNewGameHelpDialogRunnable implements Runnable {

	ShowNewGameHelpDialogRunnable(SearchPlayersTask searchplayerstask) {
		super();
		owner = searchplayerstask;
	}

	public final void run() {
		owner.owner.showDialog(22, null); 
	}
	
	final SearchPlayersTask owner;
}
