package com.lantavan.trivial;

import android.graphics.Color;
import android.view.View;

/**
 * Boton de respuesta
 */
final class AnswerClickListener implements View.OnClickListener
{
    final Tablero board;

    AnswerClickListener(Tablero board)
    {
        this.board = board;
    }

    /**
     * Colors the first answer only while the bar is not INVISIBLE (4), so a click after timeout
     * gets no color. The bar is then hidden and answerQuestion is called with 1.
     */
    public final void onClick(View view)
    {
        if(board.questionTimerBar.getVisibility() != View.INVISIBLE) {
            if(board.currentQuestion.correctAnswer == 1)
                board.answerButton1.setBackgroundResource(R.drawable.btrespuestaokp);
            else {
                board.answerButton1.setBackgroundResource(R.drawable.btrespuestamalp);
                board.answerButton1.setTextColor(Color.parseColor("#ffffff"));
            }
        }
        board.questionTimerBar.setEnabled(false);
        board.questionTimerBar.setVisibility(View.INVISIBLE);
        board.answerQuestion(1);
    }
}
