package com.lantavan.trivial;

import android.widget.Button;

/**
 * Marks the answer button at the shuffled index as correct. The index must be within
 * answerButtons.
 */
final class SetButtonCorrectBackground implements Runnable {
    final Tablero board;
    private final int shuffledCorrectIndex;

    SetButtonCorrectBackground(final Tablero board, final int shuffledC) {
        this.board = board;
        shuffledCorrectIndex = shuffledC;
    }

    @Override
    public void run() {
        ((Button)board.answerButtons.get(shuffledCorrectIndex)).setBackgroundResource(R.drawable.btrespuestaokp);
    }
}
