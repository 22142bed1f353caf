/*
 * Click handler tied to one NuevaPartida. A click dismisses the owner's statsDialog and leaves the
 * loaded statistics untouched.
 */
package com.lantavan.trivial;

import android.view.View;

final class DismissRivalStatsDialogClickListener implements android.view.View.OnClickListener {

	DismissRivalStatsDialogClickListener(NuevaPartida nuevapartida) {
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
