package com.lantavan.trivial;

import android.os.Bundle;

/**
 * Writes "mensaje" into the caller's bundle in place, so the bundle must be non-null.
 */
final class BuildLostChallengeMessage implements Runnable {
    final Tablero board;
    private final String message;
    private final Bundle bundle;
    private final int correctCount;
    private final int totalCount;

    BuildLostChallengeMessage(final Tablero board, final String m, final Bundle b, final int correctC, final int totalC) {
        this.board = board;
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
            bundle.putString("mensaje", board.getResources().getString(R.string.LoSentimosPerdidoReto1)
                + correctCount + " - " + totalCount + ").");
        } else {
            bundle.putString("mensaje", board.getResources().getString(R.string.LoSentimosPerdidoReto1)
                + correctCount + " - " + totalCount + "). "
                + board.getResources().getString(R.string.LoSentimosPerdidoReto2) + " "
                + ResourceFormatter.resolveCategory(message, board.context) + ".");
        }
    }
}
