/*
 * Posted by BoardLoadTask after crearetofinal reaches respondefinal; opens MESSAGE with a bundle
 * whose mensaje entry holds the AContinuacionReto string.
 */
package com.lantavan.trivial;

import android.os.Bundle;

/**
 * Thread auxiliar para mostrar dialogo de mensaje
 */
final class ShowFinalMessageDialogRunnable implements Runnable
{
    final BoardLoadTask task;

    private final Bundle bundle;

    ShowFinalMessageDialogRunnable(BoardLoadTask task, Bundle bundle)
    {
        this.task = task;
        this.bundle = bundle;
    }

    public final void run()
    {
        task.board.showDialog(Tablero.MESSAGE, bundle);
    }
}
