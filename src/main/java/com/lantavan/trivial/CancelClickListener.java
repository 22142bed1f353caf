/*
 * Handles the cancel button of the invitation confirmation dialog, the counterpart of
 * ConfirmClickListener, which sets running to true instead.
 */
package com.lantavan.trivial;

import android.view.View;

final class CancelClickListener implements android.view.View.OnClickListener {

	CancelClickListener(NuevaPartida nuevapartida) {
		super();
		owner = nuevapartida;
	}

	/**
	 * Clears running and closes confirmDialog without calling startInvitationTask.
	 */
	public final void onClick(View view) {
		owner.running = false;
		owner.confirmDialog.dismiss();
	}
	
	final NuevaPartida owner;
}
