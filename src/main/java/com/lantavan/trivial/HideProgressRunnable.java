package com.lantavan.trivial;

import android.view.View;

/**
 * Thread auxiliar para ocultar la barra de progreso
 */
final class HideProgressRunnable implements Runnable
{
    final ProgressTimerThread timer;

    HideProgressRunnable(ProgressTimerThread timer)
    {
        this.timer = timer;
    }

    /**
     * INVISIBLE keeps the bar's space in the layout. This must run on the UI thread.
     */
    public final void run()
    {
        timer.board.questionTimerBar.setVisibility(View.INVISIBLE);
    }
}
