package com.lantavan.trivial;

import android.widget.Button;

/**
 * Marks the answer button at the given index as correct. The index must be within
 * answerButtons.
 */
final class SetButtonCorrectBackground implements Runnable {
    final Tablero board;
    private final int correctIndex;

    SetButtonCorrectBackground(final Tablero board, final int correct) {
        this.board = board;
        correctIndex = correct;
    }

    @Override
    public void run() {
        ((Button)board.answerButtons.get(correctIndex)).setBackgroundResource(R.drawable.btrespuestaokp);
    }
}
