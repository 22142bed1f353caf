package com.lantavan.trivial;

import android.view.View;

/**
 * Thread auxiliar para ocultar la capa del tablero
 */
final class HideBoardOverlayRunnable implements Runnable
{
    final Tablero board;

    HideBoardOverlayRunnable(Tablero board)
    {
        this.board = board;
    }

    /**
     * Clears the flag before hiding so the state matches the view. HideOverlayRunnable leaves the
     * flag alone.
     */
    public final void run()
    {
        board.overlayVisible = false;
        board.overlayView.setVisibility(View.INVISIBLE);
    }
}
