package com.lantavan.trivial;

import android.content.Context;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Either a game row (first constructor) or a list separator row (second).
 */
public final class GameItem {

	private int iconRes;
	private String title;
	
	private boolean loaded;
	
	private String code;
	private String name;
	private ArrayList primaryFlags;
	private ArrayList secondaryFlags;
	private int rank;
	private String description;
	private String extraData;
	private long timestamp;
	private boolean archived;
	private boolean ownTurn;
	private boolean pendingRequest;
	private boolean paused;
	private boolean ranked;
	private boolean locked;
	private int moves;

	public final int getMoves() {
		return moves;
	}

	/**
	 * Shared comparators ordering items by rank.
	 */
	public static Comparator ascendingComparator = new AscendingRankComparator();
    public static Comparator descendingComparator = new DescendingRankComparator();

	
	public GameItem(String newCode, String newName, int newRank, String primFlags, String secFlags, String newDescription,
			long newTimestamp, boolean newArchived, boolean newOwnTurn, boolean newPendingRequest, boolean newPaused, 
			boolean isRanked, boolean isLocked, int movesCount) {
		
		this.primaryFlags = new ArrayList();
		this.secondaryFlags = new ArrayList();
		
		this.code=newCode;
		this.extraData = null;
		this.name=newName;
		this.parsePrimaryFlags(primFlags);
		// A locked game keeps secondaryFlags as null, so getSecondaryFlags() returns null for it.
		if (!isLocked){
			this.parseSecondaryFlags(secFlags);
		} else {
			this.secondaryFlags = null;
		}
		this.rank=newRank;
		this.description=newDescription;
		this.timestamp=newTimestamp;
		this.archived=newArchived;
		this.ownTurn=newOwnTurn;
		this.pendingRequest=newPendingRequest;
		this.paused=newPaused;
		this.ranked=isRanked;
		this.locked=isLocked;
		// Game rows start not loaded; separator rows are marked loaded.
		this.loaded=false;
		this.title=null;
		this.moves=movesCount;
		
	}
	
	/**
	 * type_dummy 1, 2 or 3 picks the separator title and icon. Any other value leaves title null
	 * and iconRes 0.
	 */
	public GameItem (Context ctx, int type_dummy){
		
		this.primaryFlags = new ArrayList();
		this.secondaryFlags = new ArrayList();

		switch (type_dummy){
		
			case 1:{
				
				this.title=ctx.getResources().getString(R.string.SeparadorPartidasAct);
				this.iconRes=R.drawable.separador_partidas_act;
			
			} break;
			
			case 2:{
			
				this.title=ctx.getResources().getString(R.string.SeparadorPartidasTerm);
				this.iconRes=R.drawable.separador_partidas_term;
			
			} break;
			
			case 3:{
				
				this.title=ctx.getResources().getString(R.string.SeparadorPartidasInv);
				this.iconRes=R.drawable.separador_partidas_inv;
			
			} break;				
		
		
		}
		
		this.loaded=true;
		
	}
	
	public final String getCode(){
		return this.code;
	}
	
	public final String getName() {
		return this.name;
	}
	
	public final int getRank() {
		return rank;
	}
	
	public final boolean isOwnTurn(){
		return this.ownTurn;
	}	
	
	public final boolean isPendingRequest(){
		return this.pendingRequest;
	}
	
	public final boolean isPaused(){
		return this.paused;
	}

	public final boolean isLocked(){
		return this.locked;
	}	
	
	public final ArrayList getPrimaryFlags(){
		return this.primaryFlags;
	}
	
	/**
	 * "1,0,1" gives [true, false, true]. Any token other than "1" counts as false, and "" yields
	 * one false.
	 */
	private void parsePrimaryFlags (String in) {
		
		String[] elements = in.toString().split(",");
		for (int i = 0 ; i < elements.length ; i++){
			if (elements[i].equals("1")) { this.primaryFlags.add(true);
			} else { this.primaryFlags.add(false); }			
		}
		
	}

	public final ArrayList getSecondaryFlags(){
		return this.secondaryFlags;
	}	
	
	private void parseSecondaryFlags (String in) {
		
		String[] elements = in.toString().split(",");
		for (int i = 0 ; i < elements.length ; i++){
			if (elements[i].equals("1")) { this.secondaryFlags.add(true);
			} else { this.secondaryFlags.add(false); }			
		}
		
	}
	
	public final long getTimestamp(){
		return this.timestamp;
	}
	
	public final boolean isArchived(){
		return this.archived;
	}
	
	public final boolean isLoaded(){
		return this.loaded;
	}
	
	public final String getTitle(){
		return this.title;
	}
	
	public final int getIconRes(){
		return this.iconRes;
	}
	
	
}
