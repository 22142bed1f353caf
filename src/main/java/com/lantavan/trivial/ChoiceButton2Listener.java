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
    	if(board.choicePanel.getVisibility() != 4) Tablero.access$10700(board, 2);
    	board.choicePanel.setEnabled(false);
    	board.choicePanel.setVisibility(View.INVISIBLE);
    }
}
