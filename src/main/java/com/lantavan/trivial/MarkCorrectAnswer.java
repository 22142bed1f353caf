package com.lantavan.trivial;

import android.widget.Button;

/**
 * currentSquare.maxPlayers is used as the index of the correct answer button.
 */
final class MarkCorrectAnswer implements Runnable {
    final Tablero board;

    MarkCorrectAnswer(final Tablero board) {
        this.board = board;
    }

    @Override
    public void run() {
        ((Button)board.answerButtons.get(board.currentSquare.maxPlayers)).setBackgroundResource(R.drawable.btrespuestaokp);
    }
}
