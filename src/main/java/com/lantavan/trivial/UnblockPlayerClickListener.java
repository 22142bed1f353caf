/*
 * Acts only when the entry at selectedIndex has friend status -1. It stages -99 with the action
 * "desbloquearjugador" and restarts friendshipTask, and SendPlayerActionTask writes -99 into the
 * entry only after code 0. Any other status just closes stateDialog.
 */
package com.lantavan.trivial;

import android.view.View;

final class UnblockPlayerClickListener implements
		android.view.View.OnClickListener {

	UnblockPlayerClickListener(NuevaPartida nuevapartida) {
		super();
		owner = nuevapartida;
	}

	public final void onClick(View view) {
		if (((PlayerEntry) owner.searchResults.get(owner.selectedIndex)).getFriendStatus() == -1) {
			owner.selectedAction = "desbloquearjugador";
			owner.newFriendStatus = -99;
			if (owner.friendshipTask != null) {
				owner.friendshipTask.cancel(true);
			}
			owner.friendshipTask = new SendPlayerActionTask(owner);
			owner.friendshipTask.execute(new String[0]);
		}
		owner.stateDialog.dismiss();
	}
	
	final NuevaPartida owner;
}
