/*
 * Submits choice 1 of a challenge question only while the challenge timer is visible. It then
 * hides and disables the timer, so any later tap submits nothing.
 */
package com.lantavan.trivial;

import android.view.View;

final class ChoiceButton1Listener implements View.OnClickListener
{
    final Tablero board;

    ChoiceButton1Listener(final Tablero tablero)
    {
        board = tablero;
    }

    public final void onClick(View view)
    {
    	if(board.challengeTimerBar.getVisibility() != View.INVISIBLE) board.answerChallengeQuestion(1);
    	board.challengeTimerBar.setEnabled(false);
    	board.challengeTimerBar.setVisibility(View.INVISIBLE);
    }
}
