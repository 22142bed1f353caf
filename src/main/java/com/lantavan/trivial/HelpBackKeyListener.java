/*
 * Handles release of the back key in the board's help dialog. It stores ayudaTablero = 1 in
 * preferences, commits it, dismisses the dialog if it exists and consumes the key.
 */
package com.lantavan.trivial;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class HelpBackKeyListener implements DialogInterface.OnKeyListener
{
    final Tablero board;

    HelpBackKeyListener(final Tablero tablero)
    {
        board = tablero;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
    	boolean consumed = false;
    	
        if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP))
        {
        	board.prefsEditor.putInt("ayudaTablero", 1);
        	// commit writes synchronously, so the value is saved before the dialog closes.
        	board.prefsEditor.commit();
        	
        	if(board.helpDialog != null) board.helpDialog.dismiss(); 
        	
            consumed = true;
        }
                        
        return consumed;
    }
}
