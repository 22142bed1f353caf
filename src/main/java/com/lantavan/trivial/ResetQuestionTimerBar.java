package com.lantavan.trivial;

import android.view.View;

/**
 * Disables, hides and zeroes the question timer bar. timerProgress is shared with the challenge timer bar's reset.
 */
final class ResetQuestionTimerBar implements Runnable {
    final Tablero board;

    ResetQuestionTimerBar(final Tablero board) {
        this.board = board;
    }

    @Override
    public void run() {
        board.questionTimerBar.setEnabled(false);
        board.questionTimerBar.setVisibility(View.INVISIBLE);
        board.questionTimerBar.setProgress(0);
        board.timerProgress = 0;
    }
}
