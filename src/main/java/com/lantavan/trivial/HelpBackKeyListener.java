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
    	boolean flag = false;
    	
        if((keyCode == 4) && (event.getAction() == 1))
        {
        	board.prefsEditor.putInt("ayudaTablero", 1);
        	board.prefsEditor.commit();
        	
        	if(board.helpDialog != null) board.helpDialog.dismiss(); 
        	
            flag = true;
        }
                        
        return flag;
    }
}
