/*
 * Item click listener bound to an InvitarContactos activity; its onItemClick takes no action, so
 * tapping a list item changes nothing.
 */
package com.lantavan.trivial;

import android.view.View;
import android.widget.AdapterView;

final class InvitarItemClickListener implements AdapterView.OnItemClickListener {
	final InvitarContactos activity;
	
	InvitarItemClickListener(InvitarContactos parent) {
		activity = parent;
	}
	
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
