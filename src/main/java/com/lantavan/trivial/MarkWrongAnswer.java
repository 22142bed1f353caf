package com.lantavan.trivial;

import android.graphics.Color;
import android.widget.Button;

/**
 * Marks the chosen answer as wrong with the wrong-answer background and white text. The index must
 * be within answerButtons.
 */
final class MarkWrongAnswer implements Runnable {
    final Tablero a;
    private final int shuffledSelected;

    MarkWrongAnswer(final Tablero a, final int shuffledS) {
        this.a = a;
        shuffledSelected = shuffledS;
    }

    @Override
    public void run() {
        ((Button)a.answerButtons.get(shuffledSelected)).setBackgroundResource(R.drawable.btrespuestamalp);
        ((Button)a.answerButtons.get(shuffledSelected)).setTextColor(Color.parseColor("#ffffff"));
    }
}
