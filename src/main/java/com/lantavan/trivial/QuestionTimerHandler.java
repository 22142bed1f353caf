/*
 * Each message adds one to board.timerProgress and shows the new value on the question bar.
 * QuestionTimerThread sends one message every 100 ms until the value reaches 200.
 */
package com.lantavan.trivial;

import android.os.Handler;
import android.os.Message;

/**
 * Handler para el timer de progreso
 */
final class QuestionTimerHandler extends Handler
{
    final QuestionTimerThread timer;

    QuestionTimerHandler(QuestionTimerThread timer)
    {
        super();
        this.timer = timer;
    }

    /**
     * Runs on the looper of the thread that built the handler, which allows the bar update.
     */
    public final void handleMessage(Message msg)
    {
        timer.board.timerProgress = timer.board.timerProgress + 1;
        timer.board.questionTimerBar.setProgress(timer.board.timerProgress);
    }
}
