package com.lantavan.trivial;

import android.view.View;

final class CancelFriendshipClickListener implements android.view.View.OnClickListener {

	CancelFriendshipClickListener(NuevaPartida nuevapartida) {
		super();
		owner = nuevapartida;
	}

	public final void onClick(View view) {
		// Applies only to status 0 or 1. On success the status becomes -99, the same as after
		// unblocking, which lets Add apply again.
		if (((PlayerEntry) owner.searchResults.get(owner.selectedIndex)).getFriendStatus() == 0
				|| ((PlayerEntry) owner.searchResults.get(owner.selectedIndex))
						.getFriendStatus() == 1) {
			owner.selectedAction = "cancelaramistad";
			owner.selectedPosition = -99;
			if (owner.machineTask != null) {
				owner.machineTask.cancel(true);
			}
			owner.machineTask = new SendPlayerActionTask(owner);
			owner.machineTask.execute(new String[0]);
		}
		owner.stateDialog.dismiss();
	}
	
	final NuevaPartida owner;
}
