/*
 * Handles keys on the board's menu dialog. Releasing back leaves the board when no challenge or
 * final round is being answered and exit is allowed. During such a round it posts
 * ShowChallengeDialogOnBackRunnable instead. Any other key dismisses the menu.
 */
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
    	boolean consumed = false;
    	
        if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP))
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
        	
        	// Back release is consumed even when canExit is false, so the dialog's default back
        	// handling never runs.
        	consumed = true;
        }
        else if(keyCode != KeyEvent.KEYCODE_BACK && board.menuDialog != null) board.menuDialog.dismiss(); 

        return consumed;
    }
}
