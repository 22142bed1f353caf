package com.lantavan.trivial;

/**
 * Plain holder with public, mutable fields.
 */
public final class PlayerRecord {
	
	public long playerId;
	public String name;
	public long points;
	
	public PlayerRecord (long pid, String n, long pts){
		
		this.playerId = pid;
		this.name = n;
		this.points = pts;
		
	}
	
	
}
