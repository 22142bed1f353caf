package com.lantavan.trivial;

import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-row view holder. Each instance gets its own empty, untyped lists.
 */
final class GameRowHolder {
	
	protected int position;
	protected long gameId;
	protected TextView titleView;
	protected TextView subtitleView;
	protected TextView scoreView;
	protected TextView dateView;
	
	protected ImageButton deleteButton;
	
	protected List games = new ArrayList();
	protected List pendingGames = new ArrayList();
	protected List finishedGames = new ArrayList();
	protected List invitedGames = new ArrayList();
	
}
