package com.lantavan.trivial;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

/**
 * Tapping a search result opens invite dialog 1 for that player, or shows a toast when the
 * player's policy refuses invites.
 */
final class PlayerItemClickListener implements AdapterView.OnItemClickListener {

	PlayerItemClickListener(NuevaPartida nuevapartida) {
		super();
		owner = nuevapartida;
	}

	/**
	 * pos indexes searchResults directly; the adapter's list is a copy of it in the same order.
	 */
	public final void onItemClick(AdapterView adapterview, View view,
			int pos, long id) {
		// Invite when the player accepts anyone, or accepts friends only and is a friend
		if (((PlayerEntry) owner.searchResults.get(pos)).getFriendStatus() == 0 && ((PlayerEntry) owner.searchResults.get(pos)).getInvitePolicy() == 1 || ((PlayerEntry) owner.searchResults.get(pos)).getInvitePolicy() == 0) {
			// The name and id are kept on the activity for the invite that follows.
			owner.inviteName = ((PlayerEntry) owner.searchResults.get(pos)).getName();
			owner.rivalUserId = ((PlayerEntry) owner.searchResults.get(pos)).getUserId();
			owner.showDialog(1, null);
		} else {
			Toast.makeText(owner.appContext,
					owner.appContext.getResources().getString(R.string.JugadorNoAdmiteInvitacion), Toast.LENGTH_LONG).show();
		}
	}
	
	final NuevaPartida owner;
}
