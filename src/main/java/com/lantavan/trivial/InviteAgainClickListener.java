package com.lantavan.trivial;

import android.view.View;

/**
 * Starts a new invite on click. Only one invite task is kept: any earlier one is cancelled and
 * cleared before the new one starts.
 */
final class InviteAgainClickListener implements View.OnClickListener {
    final Tablero board;

    InviteAgainClickListener(final Tablero board) {
        this.board = board;
    }

    @Override
    public final void onClick(final View view) {
        // Set first, so that BoardLoadTask takes its "invitar" branch, which dismisses the progress and
        // finishes the activity.
        board.pendingAction = "invitar";
        if (Tablero.currentInvite != null) {
            Tablero.currentInvite.cancel(true);
            Tablero.currentInvite = null;
        }
        Tablero.currentInvite = new BoardLoadTask(board);
        Tablero.currentInvite.execute();
        if (board.endDialog != null) {
            board.endDialog.dismiss();
        }
    }
}
