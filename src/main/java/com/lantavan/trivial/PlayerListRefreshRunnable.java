/*
 * Replaces the player adapter's rows with the activity's search results and redraws the list,
 * reaching both through SearchPlayersTask's owner.
 */
package com.lantavan.trivial;

final class PlayerListRefreshRunnable implements Runnable {

	PlayerListRefreshRunnable(SearchPlayersTask searchplayerstask) {
		super();
		owner = searchplayerstask;
	}

	public final void run() {
		// Clearing first makes the rows an exact copy of searchResults instead of appending to the
		// previous search.
		owner.owner.playerAdapter.items.clear();
		owner.owner.playerAdapter.items.addAll(owner.owner.searchResults);
		owner.owner.playerAdapter.notifyDataSetChanged();
		// Clears "nuevosamigos" once the refreshed list has been redrawn.
		owner.owner.preferenceEditor.putBoolean("nuevosamigos", false);
		owner.owner.preferenceEditor.commit();
	}
	
	final SearchPlayersTask owner;
}
