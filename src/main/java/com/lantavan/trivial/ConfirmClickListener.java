package com.lantavan.trivial;

import android.view.View;

final class ConfirmClickListener implements android.view.View.OnClickListener {

	ConfirmClickListener(NuevaPartida nuevapartida) {
		super();
		owner = nuevapartida;
	}

	/**
	 * Calls updateFriendship and sets loading before closing confirmDialog. Cancel clears loading
	 * instead.
	 */
	public final void onClick(View view) {
		owner.updateFriendship();
		owner.loading = true;
		owner.confirmDialog.dismiss();
	}
	
	final NuevaPartida owner;
}
