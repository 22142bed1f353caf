package com.lantavan.trivial;

import android.widget.Button;

/**
 * currentSquare.correctAnswer is used as the index of the correct answer button.
 */
final class MarkCorrectAnswer implements Runnable {
    final Tablero a;

    MarkCorrectAnswer(final Tablero a) {
        this.a = a;
    }

    @Override
    public void run() {
        ((Button)a.answerButtons.get(a.currentSquare.correctAnswer)).setBackgroundResource(R.drawable.btrespuestaokp);
    }
}
