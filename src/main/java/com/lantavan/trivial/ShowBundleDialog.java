package com.lantavan.trivial;

import android.os.Bundle;

/**
 * Opens dialog 8 with the given bundle, the same id used by the reply dialogs.
 */
final class ShowBundleDialog implements Runnable {
    final Tablero a;
    private final Bundle bundle;

    ShowBundleDialog(final Tablero a, final Bundle bundle) {
        this.a = a;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        a.showDialog(Tablero.MESSAGE, bundle);
    }
}
