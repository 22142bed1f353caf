/*
 * Shows the maintenance error string as a long toast, built on the board's application context and
 * reached through the BoardLoadTask it holds.
 */
package com.lantavan.trivial;

import android.widget.Toast;

/**
 * Thread auxiliar para mostrar toast de mantenimiento
 */
final class ShowBoardMaintenanceToastRunnable implements Runnable
{
    final BoardLoadTask task;

    ShowBoardMaintenanceToastRunnable(BoardLoadTask task)
    {
        this.task = task;
    }

    public final void run()
    {
        Toast.makeText(task.board.context, task.board.getResources().getString(R.string.MSG_ERROR_MANTENIMIENTO), Toast.LENGTH_LONG).show();
    }
}
