package com.lantavan.trivial;

import java.util.ArrayList;
import java.util.List;

public final class GameSummary {
	
	public long gameId;
	public int mode;
	public String owner;
	public List players = new ArrayList();
	public int maxPlayers;
	public String boardName;
	public boolean finished;
	public boolean isPrivate;
	
	public GameSummary (long gameId, int mode, String owner, ArrayList players, int maxPlayers, String boardName, boolean isPrivate){
		
		this.gameId = gameId;
		this.mode = mode;
		this.owner = owner;
		// Slot 0 holds null and the input's element 0 is skipped, e.g. [a, b, c] becomes [null, b,
		// c]. Elements from index 1 must be Strings.
		this.players.add(null);
		for (int i = 1 ; i < players.size() ; i++){
			this.players.add((String) players.get(i));
		}
		this.maxPlayers = maxPlayers;
		this.boardName = boardName;
		this.finished = false;
		this.isPrivate = isPrivate;
		
	}

}
