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
        if(board.answerPanel.getVisibility() != 4)
        {
            if(board.currentQuestion.correctAnswer == 4) board.answerButton4.setBackgroundResource(R.drawable.btrespuestaokp);
            else
            {
                board.answerButton4.setBackgroundResource(R.drawable.btrespuestamalp);
                board.answerButton4.setTextColor(Color.parseColor("#ffffff"));
            }
        }
        
        board.answerPanel.setEnabled(false);
        board.answerPanel.setVisibility(View.INVISIBLE);
        Tablero.access$10600(board, 4);
    }
}
