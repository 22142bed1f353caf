/*
 * Opens the QUESTION dialog. StateDispatcher posts it when a "pregunta" action meets the
 * "respondepregunta" state.
 */
package com.lantavan.trivial;

final class ShowQuestionDialog implements Runnable {
    final StateDispatcher dispatcher;

    ShowQuestionDialog(final StateDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        dispatcher.board.showDialog(Tablero.QUESTION);
    }
}
