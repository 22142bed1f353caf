/*
 * Switches the main screen back to the signed-out layout, showing the logo, title and the two
 * player buttons while hiding the game buttons, the welcome text and the player name. The game
 * list is hidden whatever items holds. Like the signed-in layout, it needs every view here to be
 * non-null.
 */
package com.lantavan.trivial;

import android.view.View;

final class ShowLoggedOutLayoutRunnable implements Runnable {

	ShowLoggedOutLayoutRunnable(MainRefreshTask task) {
		super();
		owner = task;
	}

	public final void run() {
		this.owner.owner.imgLogo.setVisibility(View.VISIBLE);
		this.owner.owner.txtTitulo.setVisibility(View.VISIBLE);
		this.owner.owner.btNuevoJug.setVisibility(View.VISIBLE);
		this.owner.owner.btRecuperaJug.setVisibility(View.VISIBLE);
		this.owner.owner.btNuevaPart.setVisibility(View.GONE);
		this.owner.owner.btInfo1.setVisibility(View.GONE);
		this.owner.owner.btActualiza.setVisibility(View.GONE);
		this.owner.owner.btHistorial.setVisibility(View.GONE);
		this.owner.owner.btAyuda.setVisibility(View.GONE);
		this.owner.owner.btStats.setVisibility(View.GONE);
		this.owner.owner.lvPartidas.setVisibility(View.GONE);
		this.owner.owner.txtBienvenido.setVisibility(View.GONE);
		this.owner.owner.txtNombreJug.setVisibility(View.GONE);
	}
	
	final MainRefreshTask owner;
}
