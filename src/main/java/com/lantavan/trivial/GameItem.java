/*
 * Models one row of a games list, either a game or a section separator. The first constructor
 * fills a game row and turns the comma-separated wedge strings into lists of Booleans. The second
 * builds a separator whose title and icon depend on the section number. The two static comparators
 * sort items by rank for ordering the list.
 */
package com.lantavan.trivial;

import android.content.Context;

import java.util.ArrayList;
import java.util.Comparator;

public final class GameItem {

	/**
	 * Only the separator constructor sets this; game rows keep 0.
	 */
	private int iconRes;
	private String title;
	
	private boolean separator;
	
	private String rivalName;
	private String date;
	private ArrayList ownWedges;
	private ArrayList rivalWedges;
	private int rank;
	private String score;
	private String extraData;
	private long gameId;
	private boolean own;
	private boolean sentByMe;
	private boolean invitation;
	private boolean myTurn;
	private boolean unread;
	private boolean againstMachine;
	private int failsLeft;

	public final int getFailsLeft() {
		return failsLeft;
	}

	/**
	 * Shared comparator instances: ranks 3, 1, 2 sort to 1, 2, 3 with ascendingComparator and to
	 * 3, 2, 1 with descendingComparator.
	 */
	public static Comparator ascendingComparator = new AscendingRankComparator();
    public static Comparator descendingComparator = new DescendingRankComparator();

	
	public GameItem(String newRivalName, String newDate, int newRank, String newOwnWedges, String newRivalWedges, String newScore,
			long newGameId, boolean newOwn, boolean newSentByMe, boolean newInvitation, boolean newMyTurn, 
			boolean newUnread, boolean newAgainstMachine, int newFailsLeft) {
		
		// Both lists must exist before parsing, because the parse methods append to them.
		this.ownWedges = new ArrayList();
		this.rivalWedges = new ArrayList();
		
		this.rivalName=newRivalName;
		this.extraData = null;
		this.date=newDate;
		this.parseOwnWedges(newOwnWedges);
		// A game against the machine keeps rivalWedges as null, so getRivalWedges() returns null for it.
		if (!newAgainstMachine){
			this.parseRivalWedges(newRivalWedges);
		} else {
			this.rivalWedges = null;
		}
		this.rank=newRank;
		this.score=newScore;
		this.gameId=newGameId;
		this.own=newOwn;
		this.sentByMe=newSentByMe;
		this.invitation=newInvitation;
		this.myTurn=newMyTurn;
		this.unread=newUnread;
		this.againstMachine=newAgainstMachine;
		// Game rows are not separators; the second constructor makes separator rows.
		this.separator=false;
		this.title=null;
		this.failsLeft=newFailsLeft;
		
	}
	
	/**
	 * section 1, 2 or 3 picks the separator title and icon. Any other value leaves title null
	 * and iconRes 0.
	 */
	public GameItem (Context ctx, int section){
		
		// Separator rows get empty wedge lists, and rank, rivalName and the flags keep their
		// defaults.
		this.ownWedges = new ArrayList();
		this.rivalWedges = new ArrayList();

		switch (section){
		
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
		
		this.separator=true;
		
	}
	
	public final String getRivalName(){
		return this.rivalName;
	}
	
	public final String getDate() {
		return this.date;
	}
	
	public final int getRank() {
		return rank;
	}
	
	public final boolean isSentByMe(){
		return this.sentByMe;
	}	
	
	public final boolean isInvitation(){
		return this.invitation;
	}
	
	public final boolean isMyTurn(){
		return this.myTurn;
	}

	public final boolean isAgainstMachine(){
		return this.againstMachine;
	}	
	
	public final ArrayList getOwnWedges(){
		return this.ownWedges;
	}
	
	/**
	 * Each comma-separated element that is exactly "1" becomes true, and any other becomes false,
	 * so "1,0,1" gives [true, false, true]. An empty string gives [false], and a null string
	 * throws NullPointerException.
	 */
	private void parseOwnWedges (String in) {
		
		String[] elements = in.toString().split(",");
		for (int i = 0 ; i < elements.length ; i++){
			if (elements[i].equals("1")) { this.ownWedges.add(true);
			} else { this.ownWedges.add(false); }			
		}
		
	}

	/**
	 * Null for games against the machine. Separator rows return an empty list.
	 */
	public final ArrayList getRivalWedges(){
		return this.rivalWedges;
	}	
	
	/**
	 * Same rule as parseOwnWedges, so "0,1" gives [false, true].
	 */
	private void parseRivalWedges (String in) {
		
		String[] elements = in.toString().split(",");
		for (int i = 0 ; i < elements.length ; i++){
			if (elements[i].equals("1")) { this.rivalWedges.add(true);
			} else { this.rivalWedges.add(false); }			
		}
		
	}
	
	public final long getGameId(){
		return this.gameId;
	}
	
	public final boolean isOwn(){
		return this.own;
	}
	
	public final boolean isSeparator(){
		return this.separator;
	}
	
	public final String getTitle(){
		return this.title;
	}
	
	public final int getIconRes(){
		return this.iconRes;
	}
	
	
}
