package com.lantavan.trivial;

import android.view.View;

final class ActionClickListener implements View.OnClickListener
{
    final Tablero board;

    ActionClickListener(final Tablero tablero)
    {
        board = tablero;
    }

    public final void onClick(View view)
    {
    	board.handleActionClick();
    }
}
