/*
 * When run, marks the chosen answer button as wrong by giving it the wrong-answer background and
 * white text. choice must be a valid index into board.answerButtons.
 */
package com.lantavan.trivial;

import android.graphics.Color;
import android.widget.Button;

final class MarkWrongAnswer implements Runnable {
    final Tablero board;
    private final int choice;

    MarkWrongAnswer(final Tablero board, final int chosen) {
        this.board = board;
        choice = chosen;
    }

    @Override
    public void run() {
        ((Button)board.answerButtons.get(choice)).setBackgroundResource(R.drawable.btrespuestamalp);
        ((Button)board.answerButtons.get(choice)).setTextColor(Color.parseColor("#ffffff"));
    }
}
