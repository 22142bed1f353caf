package com.lantavan.trivial;

/**
 * Opens dialog 5 after the board load has shown the question.
 */
final class ShowQuestionDialogAfterLoad implements Runnable {
    final StateDispatcher a;

    ShowQuestionDialogAfterLoad(final StateDispatcher a) {
        this.a = a;
    }

    @Override
    public void run() {
        a.a.showDialog(Tablero.QUESTION);
    }
}
