package com.lantavan.trivial;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ProgressBackKeyListener implements DialogInterface.OnKeyListener {
    final Tablero board;

    ProgressBackKeyListener(final Tablero board) {
        this.board = board;
    }

    @Override
    public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        // Only the back key's release (keycode 4, action 1) is consumed, after the progress is dismissed.
        // Every other key returns false and passes through.
        boolean bLeft = false;
        // back key released
        if (keyCode == 4 && event.getAction() == 1) {
            board.dismissProgress();
            bLeft = true;
        }
        return bLeft;
    }
}
