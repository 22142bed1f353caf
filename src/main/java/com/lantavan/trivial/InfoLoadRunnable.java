package com.lantavan.trivial;

final class InfoLoadRunnable implements Runnable {
	
	final Info1 activity;
	
	InfoLoadRunnable(Info1 parent) {
		activity = parent;
	}
	
	public final void run() {
		activity.runOnUiThread(new InfoShowDialogRunnable(this));
		/* Nos aseguramos de que se crea el diálogo antes de borrarlo */
		while (activity.progressDialog == null) {
		}
		activity.progressDialog.dismiss(); /* Borra el cuadro de diálogo de "procesando..." */
	}
}
