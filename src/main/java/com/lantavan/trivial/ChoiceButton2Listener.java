/*
 * Submits choice 2 of a challenge question only while the challenge timer is visible. It then
 * hides and disables the timer, so any later tap submits nothing.
 */
package com.lantavan.trivial;

import android.view.View;

final class ChoiceButton2Listener implements View.OnClickListener
{
    final Tablero board;

    ChoiceButton2Listener(final Tablero tablero)
    {
        board = tablero;
    }

    public final void onClick(View view)
    {
    	if(board.challengeTimerBar.getVisibility() != View.INVISIBLE) board.answerChallengeQuestion(2);
    	board.challengeTimerBar.setEnabled(false);
    	board.challengeTimerBar.setVisibility(View.INVISIBLE);
    }
}
