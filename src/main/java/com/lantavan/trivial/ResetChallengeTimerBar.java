package com.lantavan.trivial;

import android.view.View;

/**
 * Disables, hides and zeroes the challenge timer bar. timerProgress is shared with the question timer bar's reset.
 */
final class ResetChallengeTimerBar implements Runnable {
    final Tablero board;

    ResetChallengeTimerBar(final Tablero board) {
        this.board = board;
    }

    @Override
    public void run() {
        board.challengeTimerBar.setEnabled(false);
        board.challengeTimerBar.setVisibility(View.INVISIBLE);
        board.challengeTimerBar.setProgress(0);
        board.timerProgress = 0;
    }
}
