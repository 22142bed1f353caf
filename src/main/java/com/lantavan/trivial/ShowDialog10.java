package com.lantavan.trivial;

/**
 * Opens dialog 10 with no arguments for the "toque" action.
 */
final class ShowDialog10 implements Runnable {
    final StateDispatcher a;

    ShowDialog10(final StateDispatcher a) {
        this.a = a;
    }

    @Override
    public void run() {
        a.a.showDialog(10, null);
    }
}
