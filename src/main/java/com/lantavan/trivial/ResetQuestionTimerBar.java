package com.lantavan.trivial;

/**
 * Disables, hides and zeroes bar A. timerProgress is shared with bar B's reset.
 */
final class ResetQuestionTimerBar implements Runnable {
    final Tablero a;

    ResetQuestionTimerBar(final Tablero a) {
        this.a = a;
    }

    @Override
    public void run() {
        a.questionTimerBar.setEnabled(false);
        a.questionTimerBar.setVisibility(4);
        a.questionTimerBar.setProgress(0);
        a.timerProgress = 0;
    }
}
