package com.lantavan.trivial;

/**
 * Opens help dialog 22 while "ayudaTablero" is still 0.
 */
final class ShowHelpDialog implements Runnable {
    final StateDispatcher a;

    ShowHelpDialog(final StateDispatcher a) {
        this.a = a;
    }

    @Override
    public void run() {
        a.a.showDialog(Tablero.HELP, null);
    }
}
