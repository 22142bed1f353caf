/*
 * Holds one question with its answers, correct answer, category and privacy flag. answeredRight
 * starts false.
 */
package com.lantavan.trivial;

import java.util.ArrayList;
import java.util.List;

public final class GameSummary {
	
	public long id;
	public int number;
	public String text;
	public List answers = new ArrayList();
	public int correctAnswer;
	public String category;
	public boolean answeredRight;
	public boolean isPrivate;
	
	public GameSummary (long id, int number, String text, ArrayList answers, int correctAnswer, String category, boolean isPrivate){
		
		this.id = id;
		this.number = number;
		this.text = text;
		// Slot 0 is a null placeholder and source element 0 is skipped, so answers keep their
		// source indices: a source of size 5 gives [null, a1, a2, a3, a4].
		this.answers.add(null);
		for (int i = 1 ; i < answers.size() ; i++){
			this.answers.add((String) answers.get(i));
		}
		this.correctAnswer = correctAnswer;
		this.category = category;
		this.answeredRight = false;
		this.isPrivate = isPrivate;
		
	}

}
