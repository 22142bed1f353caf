/*
 * Opens the QUESTION dialog. StateDispatcher posts it after calling loadQuestion, when a
 * "cargatablero" action finds "respondepregunta".
 */
package com.lantavan.trivial;

final class ShowQuestionDialogAfterLoad implements Runnable {
    final StateDispatcher dispatcher;

    ShowQuestionDialogAfterLoad(final StateDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        dispatcher.board.showDialog(Tablero.QUESTION);
    }
}
