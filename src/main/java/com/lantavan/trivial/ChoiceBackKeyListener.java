package com.lantavan.trivial;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

final class ChoiceBackKeyListener implements DialogInterface.OnKeyListener
{
    final Tablero board;

    ChoiceBackKeyListener(final Tablero tablero)
    {
        board = tablero;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
    	boolean flag = false;
    	
        if((keyCode == 4) && (event.getAction() == 1) && !event.isCanceled() && board.backKeyEnabled)
        {
        	board.challengeTimerBar.setEnabled(false);
        	board.challengeTimerBar.setVisibility(View.INVISIBLE);
            board.answerChallengeQuestion(0);
            flag = true;
        }
                        
        return flag;
    }
}
