/*
 * Holds one player returned by a search: name, id, friendship status, invite policy, score and
 * level, all set by the constructor.
 */
package com.lantavan.trivial;

/**
 * One player found by a search: name, id, friendship status, invite policy, score and level.
 */
public final class PlayerEntry {

	private String name;
	private long userId;
	private int friendStatus;
	private int invitePolicy;
	private int score;
	private int level;
	
	public PlayerEntry(String name, long userId, int friendStatus, int invitePolicy, int score, int level) {
		
		this.name=name;
		this.userId=userId;
		this.friendStatus=friendStatus;
		this.invitePolicy=invitePolicy;
		this.score=score;
		this.level=level;
		
	}

	public final String getName() {
		return name;
	}
	
	public final long getUserId() {
		return userId;
	}
	
	public final int getFriendStatus() {
		return friendStatus;
	}
	
	/**
	 * friendStatus is the only field that can change after construction; the others stay as the
	 * constructor received them.
	 */
	public final void setFriendStatus(int value) {
		this.friendStatus=value;
	}
	
	public final int getInvitePolicy() {
		return invitePolicy;
	}
	
}
