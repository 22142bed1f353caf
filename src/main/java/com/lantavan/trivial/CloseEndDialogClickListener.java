package com.lantavan.trivial;

import android.view.View;

final class CloseEndDialogClickListener implements View.OnClickListener {
    final Tablero board;

    CloseEndDialogClickListener(final Tablero board) {
        this.board = board;
    }

    @Override
    public final void onClick(final View view) {
        // Closes the end-of-game dialog. It does nothing when no dialog is held.
        if (board.endDialog != null) {
            board.endDialog.dismiss();
        }
    }
}
