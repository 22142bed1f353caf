/*
 * Marks board help as acknowledged by committing "ayudaTablero" = 1 through the board's shared
 * preferences editor, then dismisses the help dialog.
 */
package com.lantavan.trivial;

import android.view.View;

final class BoardHelpOkClickListener implements View.OnClickListener
{
    final Tablero board;

    BoardHelpOkClickListener(final Tablero tablero)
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
