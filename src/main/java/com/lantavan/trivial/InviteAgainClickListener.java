package com.lantavan.trivial;

import android.view.View;

/**
 * Starts a new invite on click. Only one invite task is kept: any earlier one is cancelled and
 * cleared before the new one starts.
 */
final class InviteAgainClickListener implements View.OnClickListener {
    final Tablero a;

    InviteAgainClickListener(final Tablero a) {
        this.a = a;
    }

    @Override
    public final void onClick(final View view) {
        // Set first, so that BoardLoadTask takes its "invitar" branch, which dismisses the progress and
        // finishes the activity.
        a.pendingAction = "invitar";
        if (Tablero.currentInvite != null) {
            Tablero.currentInvite.cancel(true);
            Tablero.currentInvite = null;
        }
        Tablero.currentInvite = new BoardLoadTask(a);
        Tablero.currentInvite.execute();
        if (a.dialog != null) {
            a.dialog.dismiss();
        }
    }
}
