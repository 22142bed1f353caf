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
        // Duration 1 is Toast.LENGTH_LONG. The text comes from board resources.
        Toast.makeText(task.board.context, task.board.getResources().getString(R.string.MSG_ERROR_MANTENIMIENTO), 1).show();
    }
}
