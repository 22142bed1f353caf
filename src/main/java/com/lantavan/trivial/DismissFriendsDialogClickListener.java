package com.lantavan.trivial;

import android.view.View;

final class DismissFriendsDialogClickListener implements android.view.View.OnClickListener {

	DismissFriendsDialogClickListener(NuevaPartida nuevapartida) {
		super();
		owner = nuevapartida;
	}

	/**
	 * Closes statsDialog and changes nothing else.
	 */
	public final void onClick(View view) {
		owner.statsDialog.dismiss();
	}
	
	final NuevaPartida owner;
}
