/*
 * Shows the DemasiadasBusquedasSeguidas string as a long toast through NuevaPartida's application
 * context, posted so that it runs on the UI thread.
 */
package com.lantavan.trivial;

import android.widget.Toast;

final class ShowTooManySearchesToastRunnable implements Runnable {

	ShowTooManySearchesToastRunnable(NuevaPartida nuevapartida) {
		super();
		owner = nuevapartida;
	}

	public final void run() {
		Toast.makeText(owner.appContext,
			owner.appContext.getResources().getString(R.string.DemasiadasBusquedasSeguidas), Toast.LENGTH_LONG)
				.show();
	}
	
	final NuevaPartida owner;
}
