package com.lantavan.trivial;

/**
 * Thread auxiliar para mostrar dialogo tipo 22
 */
final class ShowDialog22Runnable implements Runnable
{
    final BoardLoadTask task;

    ShowDialog22Runnable(BoardLoadTask task)
    {
        this.task = task;
    }

    /**
     * Dialog 22 takes no arguments, so a null bundle is passed.
     */
    public final void run()
    {
        task.board.showDialog(22, null);
    }
}
