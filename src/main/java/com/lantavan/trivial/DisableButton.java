package com.lantavan.trivial;

import android.widget.Button;

/**
 * Stops further taps on the chosen answer button. The button stays visible.
 */
final class DisableButton implements Runnable {
    final Tablero a;
    private final int shuffledSelected;

    DisableButton(final Tablero a, final int shuffledS) {
        this.a = a;
        shuffledSelected = shuffledS;
    }

    @Override
    public void run() {
        ((Button)a.answerButtons.get(shuffledSelected)).setClickable(false);
    }
}
