/*
 * Posted by InviteRunnable to the UI thread; shows the invitations-sent-ok string as a long toast
 * from the owner's app context.
 */
package com.lantavan.trivial;

import android.widget.Toast;

final class InviteOkToast implements Runnable {
	
	final InviteRunnable parent;
	
	InviteOkToast(InviteRunnable inviteRunnable) {
		parent = inviteRunnable;
	}
	
	public final void run() {
		Toast.makeText(parent.owner.appContext, parent.owner.getResources().getString(R.string.MSG_ENVIO_INVITACIONES_OK), Toast.LENGTH_LONG).show();
	}
}
