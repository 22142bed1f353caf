/*
 * Shows the TuUsuarioNoValido string as a long toast on the main activity's context.
 * MainRefreshTask may follow it with the logged-out layout when the needed views exist.
 */
package com.lantavan.trivial;

import android.widget.Toast;

final class ShowInvalidUserToastRunnable
    implements Runnable
{

    ShowInvalidUserToastRunnable(MainRefreshTask task)
    {
        super();
        owner = task;
    }

    public final void run()
    {
        // Posted when requestStatus is 1.
        Toast.makeText(owner.owner.context, owner.owner.context.getResources().getString(R.string.TuUsuarioNoValido), Toast.LENGTH_LONG).show();
    }

    final MainRefreshTask owner;
}
