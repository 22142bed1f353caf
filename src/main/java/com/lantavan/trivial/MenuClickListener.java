/*
 * Click handler bound to one Tablero; every click calls its showMenu, and the handler keeps no
 * state of its own.
 */
package com.lantavan.trivial;

import android.view.View;

final class MenuClickListener implements View.OnClickListener
{
    final Tablero board;

    MenuClickListener(final Tablero tablero)
    {
        board = tablero;
    }

    public final void onClick(View view)
    {
    	board.showMenu();
    }
}
