package com.lantavan.trivial;

import android.view.View;

final class ConfirmClickListener implements android.view.View.OnClickListener {

	ConfirmClickListener(NuevaPartida nuevapartida) {
		super();
		owner = nuevapartida;
	}

	/**
	 * Calls startInvitationTask and sets running before closing confirmDialog. Cancel clears running
	 * instead.
	 */
	public final void onClick(View view) {
		NuevaPartida.startInvitationTask(owner);
		owner.running = true;
		owner.confirmDialog.dismiss();
	}
	
	final NuevaPartida owner;
}
