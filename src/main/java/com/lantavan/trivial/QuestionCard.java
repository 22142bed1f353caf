/*
 * Plain per-game record for a game list. Fields are public and set once by the constructor, which
 * turns the fail count into remaining attempts out of 20.
 */
package com.lantavan.trivial;

public final class QuestionCard {
	public long    id;
	public String  rivalName;
	public String  date;
	public long    creatorId;
	public int     status;
	public String  ownWedges;
	public String  rivalWedges;
	public int     score;
	public int 	   sentByMe;
	public int 	   unread;
	public int 	   myTurn; 
	public int 	   failsLeft;
	
	public QuestionCard(long id, String rivalName, String date, int creatorId, int status, String ownWedges, String rivalWedges, int score, int sentByMe, int unread, int myTurn, int fails) {
		this.id        = id;
		this.rivalName     = rivalName;
		this.date = date;
		// The int id is widened to long. A finished game's record holds the winner's id here.
		this.creatorId = creatorId;
		this.status  = status;
		this.ownWedges   = ownWedges;
		this.rivalWedges   = rivalWedges;
		this.score     = score;
		this.sentByMe       = sentByMe;
		this.unread = unread;
		this.myTurn = myTurn;
		// fails 3 gives 17; more than 20 fails gives a negative value.
		this.failsLeft = 20 - fails;
	}
}
