package com.lantavan.trivial;

/**
 * Disables, hides and zeroes bar A. progressValue is shared with bar B's reset.
 */
final class ResetProgressBarA implements Runnable {
    final Tablero a;

    ResetProgressBarA(final Tablero a) {
        this.a = a;
    }

    @Override
    public void run() {
        a.progressBarA.setEnabled(false);
        a.progressBarA.setVisibility(4);
        a.progressBarA.setProgress(0);
        a.progressValue = 0;
    }
}
