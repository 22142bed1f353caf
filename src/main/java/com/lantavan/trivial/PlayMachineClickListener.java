package com.lantavan.trivial;

import android.view.View;

final class PlayMachineClickListener implements android.view.View.OnClickListener {

	PlayMachineClickListener(NuevaPartida nuevapartida) {
		super();
		owner = nuevapartida;
	}

	/**
	 * Any earlier machineGameTask is cancelled before a new CreateGameTask replaces it, so only the
	 * latest one is tracked.
	 */
	public final void onClick(View view) {
		owner.machineProgressBar.setVisibility(View.VISIBLE);
		if (owner.machineGameTask != null) {
			owner.machineGameTask.cancel(true);
		}
		owner.machineGameTask = new CreateGameTask(owner);
		owner.machineGameTask.execute(new String[0]);
		owner.machineDialog.dismiss();
	}
	
	final NuevaPartida owner;
}
