package com.lantavan.trivial;

import android.widget.Button;

/**
 * Highlights the square button indexed by correctAnswer of the question at challengeQuestionIndex.
 */
final class MarkCorrectTile implements Runnable {
    final Tablero a;

    MarkCorrectTile(final Tablero a) {
        this.a = a;
    }

    @Override
    public void run() {
        ((Button)a.squareButtons.get(((GameSummary)a.challengeQuestions.get(a.challengeQuestionIndex)).correctAnswer)).setBackgroundResource(R.drawable.btrespuestaokp);
    }
}
