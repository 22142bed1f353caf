/*
 * Handles the block choice in stateDialog. For friend status 0, 1, 2 or -99 on the entry at
 * selectedIndex, it stages -1 with the action "bloquearjugador" and replaces any running
 * friendshipTask with a new SendPlayerActionTask. An entry already at -1, or with any other value,
 * only closes the dialog.
 */
package com.lantavan.trivial;

import android.view.View;

final class BlockPlayerClickListener implements android.view.View.OnClickListener {

	BlockPlayerClickListener(NuevaPartida nuevapartida) {
		super();
		owner = nuevapartida;
	}

	public final void onClick(View view) {
		if (((PlayerEntry) owner.searchResults.get(owner.selectedIndex)).getFriendStatus() == 0
				|| ((PlayerEntry) owner.searchResults.get(owner.selectedIndex))
						.getFriendStatus() == 1
				|| ((PlayerEntry) owner.searchResults.get(owner.selectedIndex))
						.getFriendStatus() == 2
				|| ((PlayerEntry) owner.searchResults.get(owner.selectedIndex))
						.getFriendStatus() == -99) {
			owner.selectedAction = "bloquearjugador";
			owner.newFriendStatus = -1;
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
