package com.lantavan.trivial;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SplashBackKeyListener implements  DialogInterface.OnKeyListener {
	
	final MainActivity activity;

	SplashBackKeyListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

	    // On the Back release this closes the splash dialog and then finishes the activity through
	    // runOnUiThread. Other keys are not consumed.
	    if ((keyCode ==  KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP){
	    	activity.splashDialog.dismiss();
			activity.runOnUiThread(new FinishActivityRunnable(this));
	        return true;
	    }
	    else{
	        return false;
	    }
	}
}
