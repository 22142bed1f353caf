package com.lantavan.trivial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Wraps an object capable of receiving broadcast messages and showing them in a toast.
 *
 */
final class MessageReceiver extends BroadcastReceiver {

	/** The NuevoJugador object.*/
	final NuevoJugador activity;
	
	/** Constructor. */
	MessageReceiver(NuevoJugador activity) {
		super();
		this.activity = activity;
	}
	
    public final void onReceive(Context context, Intent intent) {
        // Expects a "message" string extra in the broadcast.
        String newMessage = intent.getExtras().getString("message");
        WakeLockManager.acquireWakeLock(activity.getApplicationContext());        
        Toast.makeText(activity.getApplicationContext(), "New Message: " + newMessage, Toast.LENGTH_LONG).show();
        // Toast.show() returns at once, so the wake lock is held only while the toast is queued,
        // not while it is on screen.
        WakeLockManager.releaseWakeLock();
    }
}
