package com.lantavan.trivial;

final class ShowNewFriendsDialogRunnable implements Runnable {

	ShowNewFriendsDialogRunnable(LoadFriendsTask loadfriendstask) {
		super();
		owner = loadfriendstask;
	}

	public final void run() {
		// Opens dialog 22 on NuevaPartida. The OK button or the back key marks it seen.
		owner.owner.showDialog(22, null); 
	}
	
	final LoadFriendsTask owner;
}
