package com.lantavan.trivial;

/**
 * Thread auxiliar para mostrar dialogo tipo 5
 */
final class ShowDialog5RunnableB implements Runnable
{
    final BoardLoadTask task;

    ShowDialog5RunnableB(BoardLoadTask task)
    {
        this.task = task;
    }

    /**
     * Dialog 5 is shown with no arguments.
     */
    public final void run()
    {
        task.board.showDialog(5);
    }
}
