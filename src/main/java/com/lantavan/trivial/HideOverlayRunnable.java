package com.lantavan.trivial;

import android.view.View;

/**
 * Thread auxiliar para ocultar la capa del tablero
 */
final class HideOverlayRunnable implements Runnable
{
    final Tablero board;

    HideOverlayRunnable(Tablero board)
    {
        this.board = board;
    }

    /**
     * Hides the view only; overlayVisible is left unchanged.
     */
    public final void run()
    {
        board.overlayView.setVisibility(View.INVISIBLE);
    }
}
