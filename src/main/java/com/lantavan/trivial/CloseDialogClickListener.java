/*
 * Closes the board's info dialog when tapped; a tap while no dialog exists does nothing.
 */
package com.lantavan.trivial;

import android.view.View;

final class CloseDialogClickListener implements View.OnClickListener
{
    final Tablero board;

    CloseDialogClickListener(final Tablero tablero)
    {
        board = tablero;
    }

    public final void onClick(View view)
    {
    	if(board.infoDialog != null) board.infoDialog.dismiss();
    }
}
