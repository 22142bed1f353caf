package com.lantavan.trivial;

import android.view.View;

/**
 * Wraps the process of loading the rival of a list item when it is clicked.
 *
 */
final class StartGameClickListener implements View.OnClickListener {
	
	/** The PlayerListAdapter object.*/
	final PlayerListAdapter holder;
	
	/** The ItemHolder object.*/
	private final ItemHolder item; 
	
	/** Constructor. */
	StartGameClickListener(PlayerListAdapter holder,  ItemHolder item) {
		// holder.activity is cast to NuevaPartida on click, so any other activity throws
		// ClassCastException.
		this.holder = holder;
		// Each listener keeps its own row item, so a click loads the rival by that row's
		// playerId.
		this.item = item;
	}
	
	// The callback method to detect a click.
	public final void onClick(View v) {
		((NuevaPartida) holder.activity).loadRival(item.playerId); 
	}
}
