package com.lantavan.trivial;

import android.os.Bundle;
import android.view.View;

final class ShowStateDialogClickListener implements View.OnClickListener
{
	final PlayerListAdapter activity;
    private final ItemHolder state;

    ShowStateDialogClickListener(final PlayerListAdapter playerlistadapter, final ItemHolder vh)
    {
    	activity = playerlistadapter;
        state = vh;
    }

    public final void onClick(View view)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("indiceJEstado", state.position);
        activity.activity.showDialog(21, bundle);
    }
}
