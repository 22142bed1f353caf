package com.lantavan.trivial;

import android.view.View;

final class CancelClickListener implements android.view.View.OnClickListener {

	CancelClickListener(NuevaPartida nuevapartida) {
		super();
		owner = nuevapartida;
	}

	/**
	 * Clears loading and closes confirmDialog without calling updateFriendship.
	 */
	public final void onClick(View view) {
		owner.loading = false;
		owner.confirmDialog.dismiss();
	}
	
	final NuevaPartida owner;
}
