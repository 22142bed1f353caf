package com.lantavan.trivial;

/**
 * Thread auxiliar para mostrar dialogo tipo 10
 */
final class ShowDialog10Runnable implements Runnable
{
    final BoardLoadTask task;

    ShowDialog10Runnable(BoardLoadTask task)
    {
        this.task = task;
    }

    /**
     * Dialog 10 takes no arguments, so a null bundle is passed.
     */
    public final void run()
    {
        task.board.showDialog(10, null);
    }
}
