/*
 * When run, makes the board's panel INVISIBLE, which keeps its layout space; as a view change it
 * belongs on the UI thread.
 */
package com.lantavan.trivial;

import android.view.View;

/**
 * Thread auxiliar para ocultar el panel
 */
final class HidePanelRunnable implements Runnable
{
    final Tablero board;

    HidePanelRunnable(Tablero board)
    {
        this.board = board;
    }

    public final void run()
    {
        board.panelView.setVisibility(View.INVISIBLE);
    }
}
