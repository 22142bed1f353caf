package com.lantavan.trivial;

import android.widget.Toast;

final class ShowInvalidUserToastRunnable
    implements Runnable
{

    ShowInvalidUserToastRunnable(MainRefreshTask mainrefreshtask)
    {
        super();
        owner = mainrefreshtask;
    }

    public final void run()
    {
        // Posted when requestStatus is 1. The literal 1 equals Toast.LENGTH_LONG.
        Toast.makeText(owner.owner.context, owner.owner.context.getResources().getString(R.string.TuUsuarioNoValido), 1).show();
    }

    final MainRefreshTask owner;
}
