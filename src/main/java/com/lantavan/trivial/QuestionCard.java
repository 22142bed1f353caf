package com.lantavan.trivial;

public final class QuestionCard {
	public long    id;
	public String  title;
	public String  description;
	public long    timeLimit;
	public int     category;
	public String  optionA;
	public String  optionB;
	public int     score;
	public int 	   lives;
	public int 	   round;
	public int 	   hits; 
	public int 	   penalty;
	
	public QuestionCard(long id, String title, String description, int timeLimit, int category, String optionA, String optionB, int score, int lives, int round, int hits, int penaltyValue) {
		this.id        = id;
		this.title     = title;
		this.description = description;
		// The int time limit is widened to long.
		this.timeLimit = timeLimit;
		this.category  = category;
		this.optionA   = optionA;
		this.optionB   = optionB;
		this.score     = score;
		this.lives       = lives;
		this.round = round;
		this.hits = hits;
		// Stores 20 minus the given value, so 5 becomes 15 and values above 20 go negative.
		this.penalty = 20 - penaltyValue;
	}
}
