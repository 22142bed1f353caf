package com.lantavan.trivial;

import android.view.View;

final class HelpOkClickListener2 implements View.OnClickListener
{
    final Tablero board;

    HelpOkClickListener2(final Tablero tablero)
    {
        board = tablero;
    }

    public final void onClick(View view)
    {
    	board.prefsEditor.putInt("ayudaTablero", 1);
    	board.prefsEditor.commit();
    	
    	board.helpDialog.dismiss();
    }
}
