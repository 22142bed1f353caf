package com.lantavan.trivial;

import android.widget.Button;

/**
 * Highlights the challenge answer button indexed by maxPlayers of the question at challengeQuestionIndex.
 */
final class MarkCorrectChallengeAnswer implements Runnable {
    final Tablero board;

    MarkCorrectChallengeAnswer(final Tablero board) {
        this.board = board;
    }

    @Override
    public void run() {
        ((Button)board.challengeAnswerButtons.get(((GameSummary)board.challengeQuestions.get(board.challengeQuestionIndex)).maxPlayers)).setBackgroundResource(R.drawable.btrespuestaokp);
    }
}
