/*
 * Opens dialog 12 on the NuevaPartida it holds, and must run on the UI thread.
 */
package com.lantavan.trivial;

final class ShowNewGameProgressDialogRunnable implements Runnable {

	ShowNewGameProgressDialogRunnable(NuevaPartida nuevapartida) {
		super();
		owner = nuevapartida;
	}

	public final void run() {
		owner.showDialog(12, null);
	}
	
	final NuevaPartida owner;
}
