/*
 * Posted by BoardLoadTask after cargatablero leaves gameState at respondepregunta; opens the
 * QUESTION dialog for the question already loaded.
 */
package com.lantavan.trivial;

/**
 * Thread auxiliar para mostrar dialogo tipo 5
 */
final class ShowQuestionDialogAfterLoadRunnable implements Runnable
{
    final BoardLoadTask task;

    ShowQuestionDialogAfterLoadRunnable(BoardLoadTask task)
    {
        this.task = task;
    }

    public final void run()
    {
        task.board.showDialog(Tablero.QUESTION);
    }
}
