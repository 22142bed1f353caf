package com.lantavan.trivial;

/** One category of a player's statistics: the questions won and lost in it. */
public final class CategoryStats {
	public long id;
	public String name;
	public int won;
	public int lost;

	public CategoryStats(long id, String name, int won, int lost) {
		this.id = id;
		this.name = name;
		this.won = won;
		this.lost = lost;
	}
}
