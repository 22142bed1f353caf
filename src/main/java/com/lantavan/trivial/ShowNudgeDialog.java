/*
 * Opens the NUDGE_SENT dialog with no arguments. StateDispatcher posts it when gameState is
 * "toque".
 */
package com.lantavan.trivial;

final class ShowNudgeDialog implements Runnable {
    final StateDispatcher dispatcher;

    ShowNudgeDialog(final StateDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        dispatcher.board.showDialog(Tablero.NUDGE_SENT, null);
    }
}
