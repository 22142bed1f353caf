/*
 * Closes the new-game help dialog after saving ayudaNuevaPartida as 1. commit writes
 * synchronously, so the flag is stored before the dialog goes.
 */
package com.lantavan.trivial;

import android.view.View;

final class HelpOkClickListener implements android.view.View.OnClickListener {

	HelpOkClickListener(NuevaPartida nuevapartida) {
		super();
		owner = nuevapartida;
	}

	/**
	 * Storing 1 stops SearchPlayersTask from showing the help dialog again.
	 */
	public final void onClick(View view) {
		owner.preferenceEditor.putInt("ayudaNuevaPartida", 1);
		owner.preferenceEditor.commit();
		owner.helpDialog.dismiss();
	}
	
	final NuevaPartida owner;
}
