package com.lantavan.trivial;

import android.widget.Button;

/**
 * Highlights the square button indexed by maxPlayers of the square at challengeQuestionIndex.
 */
final class MarkCorrectTile implements Runnable {
    final Tablero board;

    MarkCorrectTile(final Tablero board) {
        this.board = board;
    }

    @Override
    public void run() {
        ((Button)board.challengeAnswerButtons.get(((GameSummary)board.challengeQuestions.get(board.challengeQuestionIndex)).maxPlayers)).setBackgroundResource(R.drawable.btrespuestaokp);
    }
}
