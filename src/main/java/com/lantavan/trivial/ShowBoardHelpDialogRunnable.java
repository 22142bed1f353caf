/*
 * Posted by BoardLoadTask.onPostExecute while the ayudaTablero preference is 0; opens the board's
 * HELP dialog with no arguments.
 */
package com.lantavan.trivial;

/**
 * Thread auxiliar para mostrar dialogo tipo 22
 */
final class ShowBoardHelpDialogRunnable implements Runnable
{
    final BoardLoadTask task;

    ShowBoardHelpDialogRunnable(BoardLoadTask task)
    {
        this.task = task;
    }

    public final void run()
    {
        task.board.showDialog(Tablero.HELP, null);
    }
}
