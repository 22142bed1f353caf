package com.lantavan.trivial;

/**
 * Disables, hides and zeroes bar B. timerProgress is shared with bar A's reset.
 */
final class ResetChallengeTimerBar implements Runnable {
    final Tablero a;

    ResetChallengeTimerBar(final Tablero a) {
        this.a = a;
    }

    @Override
    public void run() {
        a.challengeTimerBar.setEnabled(false);
        a.challengeTimerBar.setVisibility(4);
        a.challengeTimerBar.setProgress(0);
        a.timerProgress = 0;
    }
}
