/*
 * Click handler tied to one NuevaPartida, whose machineDialog it dismisses. The owner field is set
 * once in the constructor and never replaced.
 */
package com.lantavan.trivial;

import android.view.View;

final class DismissMachineDialogClickListener implements android.view.View.OnClickListener {
	
	DismissMachineDialogClickListener(NuevaPartida nuevaPartida) {
		super();
		owner = nuevaPartida;
	}

	/**
	 * Closes machineDialog without starting any task.
	 */
	public final void onClick(View view) {
		owner.machineDialog.dismiss();
	}
	
	final NuevaPartida owner;
}
