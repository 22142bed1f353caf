/*
 * Holds the state decoded from server responses: a check key, an error code, a game id, a board
 * version, four item lists and their flags. Each parse method splits a '#'-separated string into
 * "key%value" fields and sets errorCode to -1 before scanning, so it stays -1 unless an "ex" field
 * is present. parseResponse fills the lists from fixed runs of consecutive fields, while the other
 * parse methods read only "ck" and "ex", plus "id" in parseGameId. Lists and flags build up across
 * calls until clear() empties them.
 */
package com.lantavan.trivial;

import java.util.ArrayList;
import java.util.List;

public final class GameList {
	/**
	 * Set to -1 at the start of every parse method, so it stays -1 when the response has no "ex"
	 * field.
	 */
	public int errorCode;
	/**
	 * Overwritten only when a response has a "ck" field; otherwise it keeps the value from an
	 * earlier parse.
	 */
	public String checkKey;
	/**
	 * Set only by parseGameId, from the "id" field.
	 */
	public long gameId;
	public String boardVersion;
	
	/**
	 * Raw lists: activeGames gets QuestionCard items from "ptid" runs, historyGames from "hisid",
	 * invitations from "invid", and squares gets Tile items from "casnum".
	 */
	public List activeGames = new ArrayList();
	public List historyGames = new ArrayList();
	public List invitations = new ArrayList();
	public List squares = new ArrayList();
	
	/**
	 * Each flag turns true when its list gets an item in parseResponse and false only in clear().
	 */
	public boolean hasActiveGames = false;
	public boolean hasHistoryGames = false;
	public boolean hasInvitations = false;
	public boolean hasSquares = false;
	
	/**
	 * parseResponse only ever sets these to true, never to false.
	 */
	public boolean maintenance = false;
	public boolean newFriends = false;
	
	
	// Parses the '#'-separated "key%value" fields of a response; returns the number of active games read
	public final int parseResponse(String rsp)
	{
		// An empty value before '#' or at the end gets a "0", so "ex%#ck%ab" becomes "ex%0#ck%ab"
		// and split("%")[1] finds "0" instead of running past the array; a non-numeric value in a
		// numeric field still throws NumberFormatException.
		String[] message=rsp.replaceAll("%(#|$)", "%0$1").split("#");
		int cantActivos = 0;
		
		
		this.errorCode = -1;
		for (int i=0;i<message.length;i++)
		{
			if (message[i].split("%")[0].equals("ck")) {
				this.checkKey = message[i].split("%")[1];
			}
			else if (message[i].split("%")[0].equals("ex")) {
				this.errorCode = Integer.valueOf(message[i].split("%")[1]);
			}
			else if (message[i].split("%")[0].equals("vt")) {
				this.boardVersion = message[i].split("%")[1];
			}
			else if (message[i].split("%")[0].equals("mnt")) {
				if (message[i].split("%")[1].equals("true")) this.maintenance = true;
			}
			else if (message[i].split("%")[0].equals("namg")) {
				if (Integer.valueOf(message[i].split("%")[1]).intValue()==1) this.newFriends = true;
			}
			else if (message[i].split("%")[0].equals("casnum")) {
				// A "casnum" field opens a run of seven fields read by position, i through i+6;
				// only the first key is checked, and i+=6 plus the loop's i++ moves past the run.
				Tile square = new Tile(
						Integer.valueOf(message[i].split("%")[1]).intValue(),
						Integer.valueOf(message[i+1].split("%")[1]).intValue(),
						Integer.valueOf(message[i+2].split("%")[1]).intValue(),
						message[i+3].split("%")[1],
						message[i+4].split("%")[1],
						Integer.valueOf(message[i+5].split("%")[1]).intValue(),
						message[i+6].split("%")[1].toString());
				this.squares.add(square);
				this.hasSquares = true;
				i+=6;
			}
			else if (message[i].split("%")[0].equals("ptid")) {
				// A "ptid" run spans eleven fields, i through i+10, with -1 passed as the ninth
				// argument; i+=10 skips it.
				QuestionCard newItem = new QuestionCard(
						Long.valueOf(message[i].split("%")[1]).longValue(), 
						message[i+1].split("%")[1].toString(), 
						message[i+2].split("%")[1].toString(), 
						Integer.valueOf(message[i+3].split("%")[1]).intValue(), 
						Integer.valueOf(message[i+4].split("%")[1]).intValue(), 
						message[i+5].split("%")[1].toString(), 
						message[i+6].split("%")[1].toString(), 
						Integer.valueOf(message[i+7].split("%")[1]).intValue(),
						-1,
						Integer.valueOf(message[i+8].split("%")[1]).intValue(),
						Integer.valueOf(message[i+9].split("%")[1]).intValue(),
						Integer.valueOf(message[i+10].split("%")[1]).intValue()
					);
				this.activeGames.add(newItem);
				this.hasActiveGames = true;
				cantActivos++;
				i+=10;
			}
			else if (message[i].split("%")[0].equals("invid")) {
				// An "invid" run spans ten fields, i through i+9, with -1 and 0 as the last two
				// arguments.
				QuestionCard newItem = new QuestionCard(
						Long.valueOf(message[i].split("%")[1]).longValue(), 
						message[i+1].split("%")[1].toString(), 
						message[i+2].split("%")[1].toString(), 
						Integer.valueOf(message[i+3].split("%")[1]).intValue(), 
						Integer.valueOf(message[i+4].split("%")[1]).intValue(), 
						message[i+5].split("%")[1].toString(), 
						message[i+6].split("%")[1].toString(), 
						Integer.valueOf(message[i+7].split("%")[1]).intValue(),
						Integer.valueOf(message[i+8].split("%")[1]).intValue(),
						Integer.valueOf(message[i+9].split("%")[1]).intValue(),
						-1,
						0
					);
				this.invitations.add(newItem);
				this.hasInvitations = true;
				i+=9;
			}
			else if (message[i].split("%")[0].equals("hisid")) {
				// A "hisid" run spans eight fields, i through i+7, and passes -1 for the eighth to
				// eleventh arguments.
				QuestionCard newItem = new QuestionCard(
						Long.valueOf(message[i].split("%")[1]).longValue(), 
						message[i+1].split("%")[1].toString(), 
						message[i+2].split("%")[1].toString(), 
						Integer.valueOf(message[i+3].split("%")[1]).intValue(), 
						Integer.valueOf(message[i+4].split("%")[1]).intValue(), 
						message[i+5].split("%")[1].toString(), 
						message[i+6].split("%")[1].toString(),
						-1,
						-1,
						-1,
						-1,
						Integer.valueOf(message[i+7].split("%")[1]).intValue()
					);
				this.historyGames.add(newItem);
				this.hasHistoryGames = true;
				i+=7;
			}
		}
		// Counts only the "ptid" runs in this response, even if activeGames still holds items from
		// earlier calls.
		return cantActivos;
	}
	

	/**
	 * Reads only "ck", "ex" and "id" and ignores other keys. gameId keeps its old value if "id" is
	 * absent.
	 */
	public final void parseGameId(String rsp)
	{
		String[] message=rsp.replaceAll("%(#|$)", "%0$1").split("#");
		
		this.errorCode = -1;
		for (int i=0;i<message.length;i++)
		{
			if (message[i].split("%")[0].equals("ck")) {
				this.checkKey = message[i].split("%")[1];
			}
			else if (message[i].split("%")[0].equals("ex")) {
				this.errorCode = Integer.valueOf(message[i].split("%")[1]);
			}
			else if (message[i].split("%")[0].equals("id")) {
				this.gameId = Long.valueOf(message[i].split("%")[1]).longValue();
			}
			
		}
	}
	
	/**
	 * Reads only "ck" and "ex"; parseCheckStatus, parseCheckStatusOnly and parseStatusCode below
	 * run the same loop.
	 */
	public final void parseStatus(String rsp)
	{
		String[] message=rsp.replaceAll("%(#|$)", "%0$1").split("#");
		
		this.errorCode = -1;
		for (int i=0;i<message.length;i++)
		{
			if (message[i].split("%")[0].equals("ck")) {
				this.checkKey = message[i].split("%")[1];
			}
			else if (message[i].split("%")[0].equals("ex")) {
				this.errorCode = Integer.valueOf(message[i].split("%")[1]);
			}
		}
	}
	
	public final void parseCheckStatus(String rsp)
	{
		String[] message=rsp.replaceAll("%(#|$)", "%0$1").split("#");
		
		this.errorCode = -1;
		for (int i=0;i<message.length;i++)
		{
			if (message[i].split("%")[0].equals("ck")) {
				this.checkKey = message[i].split("%")[1];
			}
			else if (message[i].split("%")[0].equals("ex")) {
				this.errorCode = Integer.valueOf(message[i].split("%")[1]);
			}
		}
	}
	
	public final void parseCheckStatusOnly(String rsp)
	{
		String[] message=rsp.replaceAll("%(#|$)", "%0$1").split("#");
		
		this.errorCode = -1;
		for (int i=0;i<message.length;i++)
		{
			if (message[i].split("%")[0].equals("ck")) {
				this.checkKey = message[i].split("%")[1];
			}
			else if (message[i].split("%")[0].equals("ex")) {
				this.errorCode = Integer.valueOf(message[i].split("%")[1]);
			}
		}
	}
	
	public final void parseStatusCode(String rsp)
	{
		String[] message=rsp.replaceAll("%(#|$)", "%0$1").split("#");
		
		this.errorCode = -1;
		for (int i=0;i<message.length;i++)
		{
			if (message[i].split("%")[0].equals("ck")) {
				this.checkKey = message[i].split("%")[1];
			}
			else if (message[i].split("%")[0].equals("ex")) {
				this.errorCode = Integer.valueOf(message[i].split("%")[1]);
			}
		}
	}
	
	/**
	 * Empties the four lists and resets the active, history and invitation flags. The scalar
	 * fields, maintenance and newFriends keep their values.
	 */
	public final void clear()
	{
		int i=0;
		// Each loop writes null into every slot without changing the size; the clear() calls below
		// then empty the lists.
		if (this.activeGames.size()>0 && this.activeGames!=null)
		{
			while (i< this.activeGames.size()) {
				this.activeGames.set(i, null);
				i++;
			}
		}
		i=0;
		if (this.historyGames.size()>0 && this.historyGames!=null)
		{
			while (i< this.historyGames.size()) {
				this.historyGames.set(i, null);
				i++;
			}
		}
		i=0;
		if (this.invitations.size()>0 && this.invitations!=null)
		{
			while (i< this.invitations.size()) {
				this.invitations.set(i, null);
				i++;
			}
		}
		i=0;
		if (this.squares.size()>0 && this.squares!=null)
		{
			while (i< this.squares.size()) {
				this.squares.set(i, null);
				i++;
			}
		}
		
		this.activeGames.clear();
		this.historyGames.clear();
		this.invitations.clear();
		this.squares.clear();
		
		this.hasActiveGames = false;
		this.hasHistoryGames = false;
		this.hasInvitations = false;
		this.hasSquares = false;
	}
}
