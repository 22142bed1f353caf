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
        // Only the back key's release is consumed, after the progress is dismissed.
        // Every other key returns false and passes through.
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            board.dismissProgress();
            consumed = true;
        }
        return consumed;
    }
}
