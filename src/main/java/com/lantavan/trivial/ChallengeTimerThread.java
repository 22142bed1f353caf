package com.lantavan.trivial;

import android.os.Handler;
import android.view.View;

/**
 * Thread que controla la barra de progreso del reto
 */
final class ChallengeTimerThread implements Runnable
{
    final Tablero board;

    Handler handler;

    ChallengeTimerThread(Tablero board)
    {
        this.board = board;
        this.handler = new ChallengeTimerHandler(this);
    }

    /**
     * Same 200 ticks at 100 ms, about 20 seconds, as the question timer, but it drives
     * challengeTimerBar. A failed reset is caught so the loop still runs.
     */
    public final void run()
    {
        try {
            board.challengeTimerBar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        while(board.timerProgress < 200 && board.timerRunning) {
            try {
                handler.sendMessage(handler.obtainMessage());
                Thread.sleep(100);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        // On timeout, hides the challenge bar on the UI thread and calls answerChallengeQuestion
        // with 0 only while a challenge or final is being answered and challengeQuestionIndex is
        // below the question count.
        if(board.timerRunning) {
            board.runOnUiThread(new Runnable() {
                public final void run() {
                    board.challengeTimerBar.setVisibility(View.INVISIBLE);
                }
            });
            if((board.answeringChallenge || board.answeringFinal) && board.challengeQuestionIndex < board.challengeQuestions.size()) {
                board.answerChallengeQuestion(0);
            }
        }
    }
}
