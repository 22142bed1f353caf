package com.lantavan.trivial;

import android.view.View;

final class UnblockPlayerClickListener implements
		android.view.View.OnClickListener {

	UnblockPlayerClickListener(NuevaPartida nuevapartida) {
		super();
		owner = nuevapartida;
	}

	public final void onClick(View view) {
		// Only status -1 can be unblocked. On success it becomes -99, which the adapter draws with
		// the empty icon.
		if (((PlayerEntry) owner.searchResults.get(owner.selectedIndex)).getFriendStatus() == -1) {
			owner.selectedAction = "desbloquearjugador";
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
