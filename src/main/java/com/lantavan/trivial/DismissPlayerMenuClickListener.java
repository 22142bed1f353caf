/*
 * Closes stateDialog without starting any friendship request, unlike the add, block, unblock and
 * cancel listeners that act on the same dialog.
 */
package com.lantavan.trivial;

import android.view.View;

final class DismissPlayerMenuClickListener implements android.view.View.OnClickListener {

	DismissPlayerMenuClickListener(NuevaPartida nuevapartida) {
		super();
		owner = nuevapartida;
	}

	public final void onClick(View view) {
		owner.stateDialog.dismiss();
	}
	
	final NuevaPartida owner;
}
