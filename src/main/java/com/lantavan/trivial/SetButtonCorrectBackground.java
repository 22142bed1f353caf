package com.lantavan.trivial;

import android.widget.Button;

/**
 * Marks the answer button at the shuffled index as correct. The index must be within
 * answerButtons.
 */
final class SetButtonCorrectBackground implements Runnable {
    final Tablero a;
    private final int shuffledCorrectIndex;

    SetButtonCorrectBackground(final Tablero a, final int shuffledC) {
        this.a = a;
        shuffledCorrectIndex = shuffledC;
    }

    @Override
    public void run() {
        ((Button)a.answerButtons.get(shuffledCorrectIndex)).setBackgroundResource(R.drawable.btrespuestaokp);
    }
}
