package com.lantavan.trivial;

import android.os.Bundle;

/**
 * Opens dialog 8 with the bundle that holds the "mensaje" text.
 */
final class ShowReplyDialog implements Runnable {
    final StateDispatcher a;
    private final Bundle bundle;

    ShowReplyDialog(final StateDispatcher a, final Bundle bundle) {
        this.a = a;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        a.a.showDialog(Tablero.MESSAGE, bundle);
    }
}
