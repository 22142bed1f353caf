/*
 * Opens the board's HELP dialog with no arguments. StateDispatcher posts it while the
 * "ayudaTablero" preference is 0.
 */
package com.lantavan.trivial;

final class ShowHelpDialog implements Runnable {
    final StateDispatcher dispatcher;

    ShowHelpDialog(final StateDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        dispatcher.board.showDialog(Tablero.HELP, null);
    }
}
