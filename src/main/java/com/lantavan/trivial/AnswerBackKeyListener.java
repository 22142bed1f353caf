/*
 * Treats the back key in a question dialog as giving no answer. On release of an uncancelled back
 * press, and only while the board allows back, it hides and disables the question timer, submits
 * answer 0 and consumes the key.
 */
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
    	boolean consumed = false;
    	
        if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && !event.isCanceled() && board.backKeyEnabled)
        {
        	// Hiding the timer first makes a later tap on an answer button skip its recolouring.
        	board.questionTimerBar.setEnabled(false);
        	board.questionTimerBar.setVisibility(View.INVISIBLE);
            board.answerQuestion(0);
            consumed = true;
        }
                        
        return consumed;
    }
}
