package com.lantavan.trivial;

import android.os.Bundle;

/**
 * Opens dialog 8 for the final challenge with the "mensaje" bundle.
 */
final class ShowFinalReplyDialog implements Runnable {
    final StateDispatcher a;
    private final Bundle bundle;

    ShowFinalReplyDialog(final StateDispatcher a, final Bundle bundle) {
        this.a = a;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        a.a.showDialog(Tablero.MESSAGE, bundle);
    }
}
