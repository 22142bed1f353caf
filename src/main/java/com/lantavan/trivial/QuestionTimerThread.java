package com.lantavan.trivial;

import android.os.Handler;

/**
 * Thread que incrementa el progreso del temporizador
 */
final class QuestionTimerThread implements Runnable
{
    final Tablero board;

    Handler handler;

    QuestionTimerThread(Tablero board)
    {
        this.board = board;
        // The handler binds to the thread that builds this object, so the tick counter is
        // increased there and not on the loop thread.
        this.handler = new QuestionTimerHandler(this);
    }

    /**
     * Sends one tick every 100 ms until the counter reaches 200 or timerRunning is cleared, which
     * is about 20 seconds in total.
     */
    public final void run()
    {
        board.questionTimerBar.setProgress(0);
        while(board.timerProgress < 200 && board.timerRunning) {
            try {
                handler.sendMessage(handler.obtainMessage());
                Thread.sleep(100);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        // Runs only on timeout, not when timerRunning was cleared: it hides the bar and calls
        // answerQuestion with 0.
        if(board.timerRunning) {
            board.runOnUiThread(new HideQuestionTimerRunnable(this));
            board.answerQuestion(0);
        }
    }
}
