package com.lantavan.trivial;

/**
 * Disables, hides and zeroes bar B. timerProgress is shared with bar A's reset.
 */
final class ResetChallengeTimerBar implements Runnable {
    final Tablero board;

    ResetChallengeTimerBar(final Tablero board) {
        this.board = board;
    }

    @Override
    public void run() {
        board.challengeTimerBar.setEnabled(false);
        board.challengeTimerBar.setVisibility(4);
        board.challengeTimerBar.setProgress(0);
        board.timerProgress = 0;
    }
}
