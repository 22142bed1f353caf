package com.lantavan.trivial;

/**
 * Disables, hides and zeroes bar A. timerProgress is shared with bar B's reset.
 */
final class ResetQuestionTimerBar implements Runnable {
    final Tablero board;

    ResetQuestionTimerBar(final Tablero board) {
        this.board = board;
    }

    @Override
    public void run() {
        board.questionTimerBar.setEnabled(false);
        board.questionTimerBar.setVisibility(4);
        board.questionTimerBar.setProgress(0);
        board.timerProgress = 0;
    }
}
