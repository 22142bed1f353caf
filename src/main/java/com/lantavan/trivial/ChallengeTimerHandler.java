package com.lantavan.trivial;

import android.os.Handler;
import android.os.Message;

/**
 * Handler para la barra de progreso del reto
 */
final class ChallengeTimerHandler extends Handler
{
    final ChallengeTimerThread owner;

    ChallengeTimerHandler(ChallengeTimerThread owner)
    {
        super();
        this.owner = owner;
    }

    /**
     * One tick per message from ChallengeTimerThread. That loop stops once the counter reaches 200.
     */
    public final void handleMessage(Message msg)
    {
        owner.board.timerProgress = owner.board.timerProgress + 1;
        owner.board.challengeTimerBar.setProgress(owner.board.timerProgress);
    }
}
