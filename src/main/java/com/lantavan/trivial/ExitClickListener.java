/*
 * Exit option of the board's menu. It leaves the board when no challenge or final round is in
 * progress and exit is allowed; otherwise it posts ShowChallengeDialogOnExitRunnable. Afterwards
 * it dismisses the menu if one exists.
 */
package com.lantavan.trivial;

import android.view.View;

final class ExitClickListener implements View.OnClickListener
{
    final Tablero board;

    ExitClickListener(final Tablero tablero)
    {
        board = tablero;
    }

    public final void onClick(View view)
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
    		board.runOnUiThread(new ShowChallengeDialogOnExitRunnable(this));
    	}
		if(board.menuDialog != null) board.menuDialog.dismiss(); 
    }
}
