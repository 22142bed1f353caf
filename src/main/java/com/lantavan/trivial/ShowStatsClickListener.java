package com.lantavan.trivial;

import android.view.View;

/**
 * Wraps the process of loading the rival of a list item when it is clicked.
 *
 */
final class ShowStatsClickListener implements View.OnClickListener {
	
	/** The PlayerListAdapter object.*/
	final PlayerListAdapter adapter;
	
	/** The ItemHolder object.*/
	private final ItemHolder item; 
	
	/** Constructor. */
	ShowStatsClickListener(PlayerListAdapter adapter,  ItemHolder item) {
		// adapter.activity is cast to NuevaPartida on click, so any other activity throws
		// ClassCastException.
		this.adapter = adapter;
		// Each listener keeps its own row item, so a click loads the rival by that row's
		// playerId.
		this.item = item;
	}
	
	// The callback method to detect a click.
	public final void onClick(View v) {
		((NuevaPartida) adapter.activity).loadRival(item.playerId); 
	}
}
