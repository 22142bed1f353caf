package com.lantavan.trivial;

/**
 * Posted to the UI thread to open dialog 5 for a pending question.
 */
final class ShowQuestionDialog implements Runnable {
    final StateDispatcher a;

    ShowQuestionDialog(final StateDispatcher a) {
        this.a = a;
    }

    @Override
    public void run() {
        a.a.showDialog(Tablero.QUESTION);
    }
}
