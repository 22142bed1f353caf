package com.lantavan.trivial;

import android.view.View;

/**
 * Thread auxiliar para ocultar la capa del tablero
 */
final class HideOverlayRunnableB implements Runnable
{
    final Tablero board;

    HideOverlayRunnableB(Tablero board)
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
