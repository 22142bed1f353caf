/*
 * Shows the JugadorNoAdmiteInvitacion string as a long toast. SendInvitationTask posts it on code
 * 0 with gameId "null"; PlayerItemClickListener shows the same message directly.
 */
package com.lantavan.trivial;

import android.widget.Toast;

final class ShowNotAllowedInviteToastRunnable implements Runnable
{

    ShowNotAllowedInviteToastRunnable(SendInvitationTask sendinvitationtask)
    {
        super();
        owner = sendinvitationtask;
    }

    public final void run()
    {
        Toast.makeText(owner.owner.appContext, owner.owner.appContext.getResources().getString(R.string.JugadorNoAdmiteInvitacion), Toast.LENGTH_LONG).show();
    }

    final SendInvitationTask owner;
}
