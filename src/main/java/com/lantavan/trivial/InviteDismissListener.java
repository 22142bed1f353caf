/*
 * On click, dismisses the invitation dialog of its InvitarContactos activity and changes nothing
 * else.
 */
package com.lantavan.trivial;

import android.view.View;

final class InviteDismissListener implements View.OnClickListener {
	final InvitarContactos activity;
	
	InviteDismissListener(InvitarContactos parent) {
		activity = parent;
	}
	
	public final void onClick(View v) {
		activity.inviteDialog.dismiss();
	}
}
