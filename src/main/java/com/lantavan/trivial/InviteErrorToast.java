/*
 * Posted by InviteRunnable to the UI thread; shows the invitation-send error string as a long
 * toast from the owner's app context.
 */
package com.lantavan.trivial;

import android.widget.Toast;

final class InviteErrorToast implements Runnable {
	
	final InviteRunnable parent;
	
	InviteErrorToast(InviteRunnable inviteRunnable) {
		parent = inviteRunnable;
	}
	
	public final void run() {
		Toast.makeText(parent.owner.appContext, parent.owner.getResources().getString(R.string.MSG_ERROR_ENVIO_INVITACIONES), Toast.LENGTH_LONG).show();
	}
}
