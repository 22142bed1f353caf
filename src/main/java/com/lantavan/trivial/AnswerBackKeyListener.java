package com.lantavan.trivial;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

final class AnswerBackKeyListener implements DialogInterface.OnKeyListener
{
    final Tablero board;

    AnswerBackKeyListener(final Tablero tablero)
    {
        board = tablero;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
    	boolean flag = false;
    	
        if((keyCode == 4) && (event.getAction() == 1) && !event.isCanceled() && board.backKeyEnabled)
        {
        	board.answerPanel.setEnabled(false);
        	board.answerPanel.setVisibility(View.INVISIBLE);
            Tablero.access$10600(board, 0);
            flag = true;
        }
                        
        return flag;
    }
}
