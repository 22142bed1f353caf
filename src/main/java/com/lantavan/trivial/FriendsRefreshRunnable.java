package com.lantavan.trivial;

final class FriendsRefreshRunnable implements Runnable {

	FriendsRefreshRunnable(LoadFriendsTask loadfriendstask) {
		super();
		owner = loadfriendstask;
	}

	public final void run() {
		owner.owner.playerAdapter.items.clear();
		owner.owner.playerAdapter.items.addAll(owner.owner.searchResults);
		owner.owner.playerAdapter.notifyDataSetChanged();
		// Clears "nuevosamigos" once the refreshed list has been redrawn.
		owner.owner.preferenceEditor.putBoolean("nuevosamigos", false);
		owner.owner.preferenceEditor.commit();
	}
	
	final LoadFriendsTask owner;
}
