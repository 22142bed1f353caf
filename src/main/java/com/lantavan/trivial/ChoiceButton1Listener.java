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
    	if(board.choicePanel.getVisibility() != 4) Tablero.access$10700(board, 1);
    	board.choicePanel.setEnabled(false);
    	board.choicePanel.setVisibility(View.INVISIBLE);
    }
}
