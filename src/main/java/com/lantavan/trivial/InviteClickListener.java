package com.lantavan.trivial;

import android.view.View;

final class InviteClickListener implements View.OnClickListener {
	final InvitarContactos activity;
	
	InviteClickListener(InvitarContactos parent) {
		activity = parent;
	}
	
	public final void onClick(View v) {
		activity.requestAction = "invitar";
		/* Hace visible la barra de progreso */
		activity.progressBar.setVisibility(View.VISIBLE);
		/* Envío de los correos en un thread en segundo plano */
		activity.worker = new Thread(activity.inviteRunnable);
		activity.worker.start();
	}
}
