package com.lantavan.trivial;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DismissAboutDialogKeyListener implements DialogInterface.OnKeyListener {

	final MainActivity activity;

	DismissAboutDialogKeyListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	    // Only the Back key release is consumed and closes the about dialog. Other keys keep
	    // their default handling.
	    if ((keyCode ==  KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP){
	        activity.acercadeDialog.dismiss();
	        return true;
	    }
	    else{
	        return false;
	    }
	}
}
