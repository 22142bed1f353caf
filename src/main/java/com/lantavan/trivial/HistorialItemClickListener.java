/*
 * Starts Tablero for the tapped history entry, passing that GameItem's game id as the "idPartida"
 * extra and waiting for a result under request code 4.
 */
package com.lantavan.trivial;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class HistorialItemClickListener implements AdapterView.OnItemClickListener {
	final HistorialPartidas activity;
	
	HistorialItemClickListener(HistorialPartidas parent) {
		activity = parent;
	}
	
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity.appContext, Tablero.class);
		intent.putExtra("idPartida", ((GameItem)activity.items.get(position)).getGameId());
		activity.startActivityForResult(intent, 4);
	}
}
