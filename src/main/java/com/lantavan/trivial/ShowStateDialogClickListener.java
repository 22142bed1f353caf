/*
 * Opens dialog 21 from the player list for the row bound to the holder, passing its position under
 * indiceJEstado.
 */
package com.lantavan.trivial;

import android.os.Bundle;
import android.view.View;

final class ShowStateDialogClickListener implements View.OnClickListener
{
	final PlayerListAdapter adapter;
    /**
     * The holder is kept rather than its position, so the index is read at click time.
     */
    private final ItemHolder holder;

    ShowStateDialogClickListener(final PlayerListAdapter playerlistadapter, final ItemHolder itemholder)
    {
    	adapter = playerlistadapter;
        holder = itemholder;
    }

    public final void onClick(View view)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("indiceJEstado", holder.position);
        adapter.activity.showDialog(21, bundle);
    }
}
