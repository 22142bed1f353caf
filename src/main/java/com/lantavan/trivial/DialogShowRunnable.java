/*
 * When run, opens the board's MESSAGE dialog and passes the bundle given at construction as its
 * arguments.
 */
package com.lantavan.trivial;

import android.os.Bundle;

/**
 * Runnable para mostrar un dialogo
 */
final class DialogShowRunnable implements Runnable
{
    final Tablero board;

    private final Bundle dialogArgs;

    DialogShowRunnable(Tablero board, Bundle dialogArgs)
    {
        this.board = board;
        this.dialogArgs = dialogArgs;
    }

    public final void run()
    {
        board.showDialog(Tablero.MESSAGE, dialogArgs);
    }
}
