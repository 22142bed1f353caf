package com.lantavan.trivial;

import android.view.View;

/**
 * Wraps an object capable of listening for the Dismiss button on the help dialog
 * to be pressed.
 *
 */
final class DismissClickListener implements View.OnClickListener {
	
	/** The NuevoJugador object.*/
	final NuevoJugador activity;
	
	/** Constructor. */	
	DismissClickListener(NuevoJugador activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// Acts on the activity's helpDialog field, which must be set before this listener can
		// fire.
		activity.helpDialog.dismiss();
	}
}
