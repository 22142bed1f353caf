package com.lantavan.trivial;

import android.view.View;

/**
 * Thread auxiliar para mostrar la capa del tablero
 */
final class ShowOverlayRunnable implements Runnable
{
    final Tablero board;

    ShowOverlayRunnable(Tablero board)
    {
        this.board = board;
    }

    /**
     * Shows the view only; overlayVisible is left unchanged.
     */
    public final void run()
    {
        board.overlayView.setVisibility(View.VISIBLE);
    }
}
