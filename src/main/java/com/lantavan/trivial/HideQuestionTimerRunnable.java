package com.lantavan.trivial;

import android.view.View;

/**
 * Thread auxiliar para ocultar la barra de progreso
 */
final class HideQuestionTimerRunnable implements Runnable
{
    final QuestionTimerThread timer;

    HideQuestionTimerRunnable(QuestionTimerThread timer)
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
