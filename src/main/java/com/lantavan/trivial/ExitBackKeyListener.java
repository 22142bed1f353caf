package com.lantavan.trivial;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ExitBackKeyListener implements DialogInterface.OnKeyListener
{
	final Tablero board;

    ExitBackKeyListener(final Tablero tablero)
    {
        board = tablero;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
    	boolean flag = false;
    	
        if((keyCode == 4) && (event.getAction() == 1))
        {
        	if(!board.answeringChallenge && !board.answeringFinal)
        	{
        		if(board.canExit)
        		{
        			board.exitBoard();
        		}
        	}
        	else
        	{
        		board.runOnUiThread(new ShowChallengeDialogOnBackRunnable(this));
        	}
        	
        	flag = true;
        }
        else if(keyCode != 4 && board.menuDialog != null) board.menuDialog.dismiss(); 

        return flag;
    }
}
