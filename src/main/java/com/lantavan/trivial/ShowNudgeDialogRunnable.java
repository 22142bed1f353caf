/*
 * Posted by BoardLoadTask when gameState is toque; opens the board's NUDGE_SENT dialog with no
 * arguments.
 */
package com.lantavan.trivial;

/**
 * Thread auxiliar para mostrar dialogo tipo 10
 */
final class ShowNudgeDialogRunnable implements Runnable
{
    final BoardLoadTask task;

    ShowNudgeDialogRunnable(BoardLoadTask task)
    {
        this.task = task;
    }

    public final void run()
    {
        task.board.showDialog(Tablero.NUDGE_SENT, null);
    }
}
