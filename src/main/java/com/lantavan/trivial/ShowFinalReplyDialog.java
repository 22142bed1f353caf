/*
 * StateDispatcher posts this after loading the final challenge. It opens the MESSAGE dialog with
 * the Bundle holding the AContinuacionReto string under "mensaje".
 */
package com.lantavan.trivial;

import android.os.Bundle;

final class ShowFinalReplyDialog implements Runnable {
    final StateDispatcher dispatcher;
    private final Bundle bundle;

    ShowFinalReplyDialog(final StateDispatcher dispatcher, final Bundle bundle) {
        this.dispatcher = dispatcher;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        dispatcher.board.showDialog(Tablero.MESSAGE, bundle);
    }
}
