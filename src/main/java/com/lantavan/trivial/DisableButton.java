/*
 * When run, makes the answer button at index choice unclickable. The index must lie within
 * board.answerButtons.
 */
package com.lantavan.trivial;

import android.widget.Button;

final class DisableButton implements Runnable {
    final Tablero board;
    private final int choice;

    DisableButton(final Tablero board, final int chosen) {
        this.board = board;
        choice = chosen;
    }

    @Override
    public void run() {
        ((Button)board.answerButtons.get(choice)).setClickable(false);
    }
}
