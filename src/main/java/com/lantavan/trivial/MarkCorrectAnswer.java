package com.lantavan.trivial;

import android.widget.Button;

/**
 * currentQuestion.correctAnswer is used as the index of the correct answer button.
 */
final class MarkCorrectAnswer implements Runnable {
    final Tablero board;

    MarkCorrectAnswer(final Tablero board) {
        this.board = board;
    }

    @Override
    public void run() {
        ((Button)board.answerButtons.get(board.currentQuestion.correctAnswer)).setBackgroundResource(R.drawable.btrespuestaokp);
    }
}
