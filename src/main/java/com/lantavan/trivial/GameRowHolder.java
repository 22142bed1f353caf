/*
 * Holds the views of one games-list row, along with its position and game id. The four wedge lists
 * start empty and hold one view for each wedge.
 */
package com.lantavan.trivial;

import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

final class GameRowHolder {
	
	protected int position;
	protected long gameId;
	protected TextView rivalNameView;
	protected TextView dateView;
	protected TextView separatorView;
	protected TextView statusView;
	
	protected ImageButton deleteButton;
	
	protected List ownWedgeIcons = new ArrayList();
	protected List ownWedgeMarks = new ArrayList();
	protected List rivalWedgeIcons = new ArrayList();
	protected List rivalWedgeMarks = new ArrayList();
	
}
