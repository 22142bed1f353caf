/*
 * Lets the back key close the recovery screen's progress dialog. On release of back it dismisses
 * the dialog if it exists and consumes the key; other keys are left to default handling.
 */
package com.lantavan.trivial;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class CancelRecoverKeyListener implements DialogInterface.OnKeyListener
{
	final RecuperaJugador activity;

	CancelRecoverKeyListener(final RecuperaJugador parent)
	{
		activity = parent;
	}

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
    	boolean handled = false;

    	if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP))
    	{
    		if(activity.progressDialog != null) activity.progressDialog.dismiss();
    		// Consumed even when no dialog exists.
    		handled = true;
    	}
    	
    	return handled;
    }
}
