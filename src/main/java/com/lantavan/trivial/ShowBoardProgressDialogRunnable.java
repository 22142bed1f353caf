/*
 * When run, opens the board's PROGRESS dialog on the given board, passing no argument bundle.
 */
package com.lantavan.trivial;

/**
 * Thread auxiliar para mostrar dialogo tipo 12
 */
final class ShowBoardProgressDialogRunnable implements Runnable
{
    final Tablero board;

    ShowBoardProgressDialogRunnable(Tablero board)
    {
        this.board = board;
    }

    public final void run()
    {
        board.showDialog(Tablero.PROGRESS, null);
    }
}
