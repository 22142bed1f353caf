/*
 * Worker-thread body that sends the invitations and closes the invite dialog, then shows success
 * and finishes on resultCode 0, or otherwise shows the error toast.
 */
package com.lantavan.trivial;

final class InviteRunnable implements Runnable {
	
	final InvitarContactos owner;
	
	InviteRunnable(InvitarContactos parent) {
		owner = parent;
	}
	
	public final void run() {
		InvitarContactos.sendInvitations(owner);
		
		owner.inviteDialog.dismiss();
		
		if (owner.resultCode == 0) {
			owner.runOnUiThread(new InviteOkToast(this));
			owner.finish();
		} else
			owner.runOnUiThread(new InviteErrorToast(this));
		
	}
	
}
