package com.lantavan.trivial;

import android.view.View;

final class PlayMachineClickListener implements android.view.View.OnClickListener {

	PlayMachineClickListener(NuevaPartida nuevapartida) {
		super();
		owner = nuevapartida;
	}

	/**
	 * Any earlier randomTask is cancelled before a new CreateGameTask replaces it, so only the
	 * latest one is tracked.
	 */
	public final void onClick(View view) {
		owner.machineProgressBar.setVisibility(View.VISIBLE);
		if (owner.randomTask != null) {
			owner.randomTask.cancel(true);
		}
		owner.randomTask = new CreateGameTask(owner);
		owner.randomTask.execute(new String[0]);
		owner.machineDialog.dismiss();
	}
	
	final NuevaPartida owner;
}
