/*
 * Switches the main screen to the signed-in layout: it hides the logo, title and the two player
 * buttons, shows the game buttons, and writes session.playerName after a fixed prefix. The game
 * list is visible only when items is non-empty. Every view used here must be non-null, while
 * MainRefreshTask checks only three of them.
 */
package com.lantavan.trivial;

import android.view.View;

final class ShowListLayoutRunnable implements Runnable {

	ShowListLayoutRunnable(MainRefreshTask task) {
		super();
		owner = task;
	}

	public final void run() {
		this.owner.owner.imgLogo.setVisibility(View.GONE);
		this.owner.owner.txtTitulo.setVisibility(View.GONE);
		this.owner.owner.btNuevoJug.setVisibility(View.GONE);
		this.owner.owner.btRecuperaJug.setVisibility(View.GONE);
		this.owner.owner.btNuevaPart.setVisibility(View.VISIBLE);
		this.owner.owner.btActualiza.setVisibility(View.VISIBLE);
		this.owner.owner.btHistorial.setVisibility(View.VISIBLE);
		this.owner.owner.btInfo1.setVisibility(View.VISIBLE);
		this.owner.owner.btStats.setVisibility(View.VISIBLE);
		this.owner.owner.btAyuda.setVisibility(View.VISIBLE);
		this.owner.owner.txtBienvenido.setVisibility(View.VISIBLE);
		this.owner.owner.txtNombreJug.setText("\u200b " + MainActivity.session.playerName);
		this.owner.owner.txtNombreJug.setVisibility(View.VISIBLE);
		if (this.owner.owner.items.size() == 0) {
			this.owner.owner.lvPartidas.setVisibility(View.GONE);
		} else {
			this.owner.owner.lvPartidas.setVisibility(View.VISIBLE);
		}
	}
	
	final MainRefreshTask owner;
}
