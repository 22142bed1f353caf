package com.lantavan.trivial;

import android.widget.Button;

/**
 * Stops further taps on the chosen answer button. The button stays visible.
 */
final class DisableButton implements Runnable {
    final Tablero board;
    private final int shuffledSelected;

    DisableButton(final Tablero board, final int shuffledS) {
        this.board = board;
        shuffledSelected = shuffledS;
    }

    @Override
    public void run() {
        ((Button)board.answerButtons.get(shuffledSelected)).setClickable(false);
    }
}
