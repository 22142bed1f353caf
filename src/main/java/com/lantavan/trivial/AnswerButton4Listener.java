/*
 * Handles a tap on answer button 4. While the question timer is still visible, it gives the button
 * the correct or wrong background according to the current question. It then hides and disables
 * the timer and submits answer 4 to the board.
 */
package com.lantavan.trivial;

import android.graphics.Color;
import android.view.View;

final class AnswerButton4Listener implements View.OnClickListener
{
    final Tablero board;

    AnswerButton4Listener(final Tablero tablero)
    {
        board = tablero;
    }

    public final void onClick(View view)
    {
        // A hidden timer means the question was already closed, for example by the back key or an
        // earlier tap, so only the submission below runs.
        if(board.questionTimerBar.getVisibility() != View.INVISIBLE)
        {
            if(board.currentQuestion.correctAnswer == 4) board.answerButton4.setBackgroundResource(R.drawable.btrespuestaokp);
            else
            {
                board.answerButton4.setBackgroundResource(R.drawable.btrespuestamalp);
                board.answerButton4.setTextColor(Color.parseColor("#ffffff"));
            }
        }
        
        // Hiding the timer before answering makes any second tap skip the recolouring.
        board.questionTimerBar.setEnabled(false);
        board.questionTimerBar.setVisibility(View.INVISIBLE);
        board.answerQuestion(4);
    }
}
