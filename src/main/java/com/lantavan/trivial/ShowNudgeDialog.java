package com.lantavan.trivial;

/**
 * Opens dialog 10 with no arguments for the "toque" action.
 */
final class ShowNudgeDialog implements Runnable {
    final StateDispatcher a;

    ShowNudgeDialog(final StateDispatcher a) {
        this.a = a;
    }

    @Override
    public void run() {
        a.a.showDialog(Tablero.NUDGE_SENT, null);
    }
}
