package com.lantavan.trivial;

import android.app.Dialog;

final class InfoLoadRunnable implements Runnable {
	
	final Info1 activity;
	
	InfoLoadRunnable(Info1 parent) {
		activity = parent;
	}
	
	public final void run() {
		activity.runOnUiThread(new InfoShowDialogRunnable(this));
		/* Nos aseguramos de que se crea el diálogo antes de borrarlo, salvo si se sale de la pantalla */
		Dialog dialog;
		while ((dialog = activity.progressDialog) == null && !activity.isFinishing()) {
		}
		if (dialog != null) dialog.dismiss(); /* Borra el cuadro de diálogo de "procesando..." */
	}
}
