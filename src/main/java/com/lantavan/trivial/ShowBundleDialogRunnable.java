/*
 * When run, opens the board's MESSAGE dialog with the bundle given at construction, which holds
 * the dialog's text and options.
 */
package com.lantavan.trivial;

import android.os.Bundle;

/**
 * Thread auxiliar para mostrar dialogo con bundle
 */
final class ShowBundleDialogRunnable implements Runnable
{
    final Tablero board;

    private final Bundle dialogArgs;

    ShowBundleDialogRunnable(Tablero board, Bundle dialogArgs)
    {
        this.board = board;
        this.dialogArgs = dialogArgs;
    }

    public final void run()
    {
        board.showDialog(Tablero.MESSAGE, dialogArgs);
    }
}
