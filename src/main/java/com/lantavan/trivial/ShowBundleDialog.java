/*
 * When run, opens the board's MESSAGE dialog and passes the captured Bundle as the dialog's
 * arguments.
 */
package com.lantavan.trivial;

import android.os.Bundle;

final class ShowBundleDialog implements Runnable {
    final Tablero board;
    private final Bundle bundle;

    ShowBundleDialog(final Tablero board, final Bundle bundle) {
        this.board = board;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        board.showDialog(Tablero.MESSAGE, bundle);
    }
}
