package com.lantavan.trivial;

import android.widget.Button;

/**
 * Highlights the challenge answer button indexed by correctAnswer of the question at challengeQuestionIndex.
 */
final class MarkCorrectChallengeAnswer implements Runnable {
    final Tablero board;

    MarkCorrectChallengeAnswer(final Tablero board) {
        this.board = board;
    }

    @Override
    public void run() {
        ((Button)board.challengeAnswerButtons.get(((GameSummary)board.challengeQuestions.get(board.challengeQuestionIndex)).correctAnswer)).setBackgroundResource(R.drawable.btrespuestaokp);
    }
}
