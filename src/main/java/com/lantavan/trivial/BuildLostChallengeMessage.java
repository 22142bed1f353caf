/*
 * Builds the message for a lost challenge and stores it in the given Bundle under "mensaje". The
 * text is the first lost-challenge string followed by the hit score, plus a category sentence when
 * a category is set.
 */
package com.lantavan.trivial;

import android.os.Bundle;

final class BuildLostChallengeMessage implements Runnable {
    final Tablero board;
    private final String lostCategory;
    private final Bundle bundle;
    private final int myHits;
    private final int rivalHits;

    BuildLostChallengeMessage(final Tablero board, final String category, final Bundle target, final int playerHits, final int opponentHits) {
        this.board = board;
        lostCategory = category;
        bundle = target;
        myHits = playerHits;
        rivalHits = opponentHits;
    }

    @Override
    public void run() {
        // A null, empty or "0" lostCategory adds no category. Example: myHits 3 and rivalHits 5
        // append "3 - 5).".
        if (lostCategory == null || lostCategory.equals("") || lostCategory.equals("0")) {
            bundle.putString("mensaje", board.getResources().getString(R.string.LoSentimosPerdidoReto1)
                + myHits + " - " + rivalHits + ").");
        } else {
            // The category is resolved with the board's context and appended after the second
            // lost-challenge string, then closed with a period.
            bundle.putString("mensaje", board.getResources().getString(R.string.LoSentimosPerdidoReto1)
                + myHits + " - " + rivalHits + "). "
                + board.getResources().getString(R.string.LoSentimosPerdidoReto2) + " "
                + ResourceFormatter.resolveCategory(lostCategory, board.context) + ".");
        }
    }
}
