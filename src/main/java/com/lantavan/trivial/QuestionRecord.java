package com.lantavan.trivial;

/**
 * One "idpr" record of a board reply (BoardReply): a question with its four answers, its
 * category name, the number of the correct answer, its category id and its number, in the order sent.
 */
public final class QuestionRecord {

	public long id;
	public String text;
	public String answer1;
	public String answer2;
	public String answer3;
	public String answer4;
	public String category;
	public int correctAnswer;
	public String categoryId;
	public int number;

	public QuestionRecord(long id, String text, String answer1, String answer2, String answer3, String answer4, String category, int correctAnswer, String categoryId, int number) {
		this.id = id;
		this.text = text;
		this.answer1 = answer1;
		this.answer2 = answer2;
		this.answer3 = answer3;
		this.answer4 = answer4;
		this.category = category;
		this.correctAnswer = correctAnswer;
		this.categoryId = categoryId;
		this.number = number;
	}
}
