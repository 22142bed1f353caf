package com.lantavan.trivial;

/**
 * Disables, hides and zeroes bar B. progressValue is shared with bar A's reset.
 */
final class ResetProgressBarB implements Runnable {
    final Tablero a;

    ResetProgressBarB(final Tablero a) {
        this.a = a;
    }

    @Override
    public void run() {
        a.progressBarB.setEnabled(false);
        a.progressBarB.setVisibility(4);
        a.progressBarB.setProgress(0);
        a.progressValue = 0;
    }
}
