/*
 * Opens the MESSAGE dialog with the captured Bundle. StateDispatcher posts it after loadChallenge,
 * with the AContinuacionReto string under "mensaje".
 */
package com.lantavan.trivial;

import android.os.Bundle;

final class ShowReplyDialog implements Runnable {
    final StateDispatcher dispatcher;
    private final Bundle bundle;

    ShowReplyDialog(final StateDispatcher dispatcher, final Bundle bundle) {
        this.dispatcher = dispatcher;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        dispatcher.board.showDialog(Tablero.MESSAGE, bundle);
    }
}
