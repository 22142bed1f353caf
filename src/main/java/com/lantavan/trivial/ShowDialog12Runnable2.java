package com.lantavan.trivial;

/**
 * Thread auxiliar para mostrar dialogo tipo 12
 */
final class ShowDialog12Runnable2 implements Runnable
{
    final Tablero board;

    ShowDialog12Runnable2(Tablero board)
    {
        this.board = board;
    }

    /**
     * Dialog 12 takes no arguments, so a null bundle is passed.
     */
    public final void run()
    {
        board.showDialog(12, null);
    }
}
