/*
 * Handles a tap on answer button 2. While the question timer is still visible, it gives the button
 * the correct or wrong background according to the current question. It then hides and disables
 * the timer and submits answer 2 to the board.
 */
package com.lantavan.trivial;

import android.graphics.Color;
import android.view.View;

final class AnswerButton2Listener implements View.OnClickListener
{
    final Tablero board;

    AnswerButton2Listener(final Tablero tablero)
    {
        board = tablero;
    }

    public final void onClick(View view)
    {
        // A hidden timer means the question was already closed, for example by the back key or an
        // earlier tap, so only the submission below runs.
        if(board.questionTimerBar.getVisibility() != View.INVISIBLE)
        {
            if(board.currentQuestion.correctAnswer == 2) board.answerButton2.setBackgroundResource(R.drawable.btrespuestaokp);
            else
            {
                board.answerButton2.setBackgroundResource(R.drawable.btrespuestamalp);
                board.answerButton2.setTextColor(Color.parseColor("#ffffff"));
            }
        }
        
        // Hiding the timer before answering makes any second tap skip the recolouring.
        board.questionTimerBar.setEnabled(false);
        board.questionTimerBar.setVisibility(View.INVISIBLE);
        board.answerQuestion(2);
    }
}
