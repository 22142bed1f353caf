/*
 * For friend status 0 or 1 at selectedIndex, stages -99 with the action "cancelaramistad" and
 * starts a new SendPlayerActionTask after cancelling the old one. Status 2 is not handled here,
 * though AddPlayerClickListener accepts it; stateDialog closes either way.
 */
package com.lantavan.trivial;

import android.view.View;

final class CancelFriendshipClickListener implements android.view.View.OnClickListener {

	CancelFriendshipClickListener(NuevaPartida nuevapartida) {
		super();
		owner = nuevapartida;
	}

	public final void onClick(View view) {
		if (((PlayerEntry) owner.searchResults.get(owner.selectedIndex)).getFriendStatus() == 0
				|| ((PlayerEntry) owner.searchResults.get(owner.selectedIndex))
						.getFriendStatus() == 1) {
			owner.selectedAction = "cancelaramistad";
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
