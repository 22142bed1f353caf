package com.lantavan.trivial;

import android.os.Bundle;

/**
 * Writes "mensaje" into the caller's bundle in place, so the bundle must be non-null.
 */
final class BuildLostChallengeMessage implements Runnable {
    final Tablero a;
    private final String message;
    private final Bundle bundle;
    private final int correctCount;
    private final int totalCount;

    BuildLostChallengeMessage(final Tablero a, final String m, final Bundle b, final int correctC, final int totalC) {
        this.a = a;
        message = m;
        bundle = b;
        correctCount = correctC;
        totalCount = totalC;
    }

    @Override
    public void run() {
        // A null, empty or "0" message adds no category. Example: correctCount 3 and totalCount 5
        // append "3 - 5).".
        if (message == null || message.equals("") || message.equals("0")) {
            bundle.putString("mensaje", a.getResources().getString(R.string.LoSentimosPerdidoReto1)
                + correctCount + " - " + totalCount + ").");
        } else {
            bundle.putString("mensaje", a.getResources().getString(R.string.LoSentimosPerdidoReto1)
                + correctCount + " - " + totalCount + "). "
                + a.getResources().getString(R.string.LoSentimosPerdidoReto2) + " "
                + ResourceFormatter.resolveCategory(message, a.context) + ".");
        }
    }
}
