/*
 * Closes the activity's ayudaDialog when Back is released, first committing ayudaMain as 1 through
 * the activity's shared prefsEditor.
 */
package com.lantavan.trivial;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class HelpKeyListener implements DialogInterface.OnKeyListener {
	final MainActivity activity;

	HelpKeyListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	    // Acts on the release only; the press and every other key return false, leaving them to
	    // the dialog's default handling.
	    if ((keyCode ==  KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP){
	        activity.prefsEditor.putInt("ayudaMain", 1);
	        // commit writes the flag synchronously, before the dialog goes away.
	        activity.prefsEditor.commit();
	        activity.ayudaDialog.dismiss();
	        return true;
	    }
	    else{
	        return false;
	    }
	}
}
