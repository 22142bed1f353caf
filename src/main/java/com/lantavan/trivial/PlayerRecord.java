/*
 * Plain holder of a player's id, name and points, set by its constructor.
 */
package com.lantavan.trivial;

public final class PlayerRecord {
	
	public long playerId;
	public String name;
	public long points;
	
	public PlayerRecord (long playerId, String name, long points){
		
		this.playerId = playerId;
		this.name = name;
		this.points = points;
		
	}
	
	
}
