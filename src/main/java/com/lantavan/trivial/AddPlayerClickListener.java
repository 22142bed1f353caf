/*
 * Handles the add choice in stateDialog for the entry at selectedIndex. Only for friend status 2,
 * -1 or -99 does it store the action "agregarjugador", stage a new status and start a fresh
 * SendPlayerActionTask after cancelling the previous one. The dialog closes in every case.
 */
package com.lantavan.trivial;

import android.view.View;

final class AddPlayerClickListener implements android.view.View.OnClickListener {

	AddPlayerClickListener(NuevaPartida nuevapartida) {
		super();
		owner = nuevapartida;
	}

	public final void onClick(View view) {
		if (((PlayerEntry) owner.searchResults.get(owner.selectedIndex)).getFriendStatus() == 2
				|| ((PlayerEntry) owner.searchResults.get(owner.selectedIndex))
						.getFriendStatus() == -1
				|| ((PlayerEntry) owner.searchResults.get(owner.selectedIndex))
						.getFriendStatus() == -99) {
			owner.selectedAction = "agregarjugador";
			if (((PlayerEntry) owner.searchResults.get(owner.selectedIndex))
					.getFriendStatus() == 2) {
				// Example: status 2 is staged as 0, while -1 or -99 is staged as 1; the entry
				// itself changes only after SendPlayerActionTask gets code 0.
				owner.newFriendStatus = 0;
			} else {
				owner.newFriendStatus = 1;
			}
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
