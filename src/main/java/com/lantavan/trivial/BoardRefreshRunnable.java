/*
 * When run, redraws the board with both options 0 and every flag false, the default redraw
 * BoardLoadTask also uses.
 */
package com.lantavan.trivial;

/**
 * Thread auxiliar para updateBoard(0,0,false,false,false,false)
 */
final class BoardRefreshRunnable implements Runnable
{
    final Tablero board;

    BoardRefreshRunnable(Tablero board)
    {
        this.board = board;
    }

    public final void run()
    {
        board.updateBoard(0, 0, false, false, false, false);
    }
}
