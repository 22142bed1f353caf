/*
 * Draws the board view on its own thread: each pass locks the surface canvas, draws only while the
 * Tablero is unpaused, shown and ready, and posts the canvas; setRunning(false) stops the loop.
 */
package com.lantavan.trivial;

import android.content.Context;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

public final class BoardDrawThread extends Thread {

    private boolean running;
    private SurfaceHolder holder;
    private TableroView view;
    private Context context;
    private Canvas canvas;

    public BoardDrawThread(SurfaceHolder surfaceHolder, TableroView boardView) {
        running = false;
        holder = surfaceHolder;
        view = boardView;
        // The view's context must be a Tablero, since run casts it to read its drawing flags.
        context = boardView.getContext();
    }

    public final void setRunning(boolean flag) {
        running = flag;
    }

    public final void run() {
        while (running) {
            canvas = null;
            try {
                canvas = holder.lockCanvas(null);
                synchronized (holder) {
                    if (!((Tablero) context).drawingPaused && !((Tablero) context).boardHidden && ((Tablero) context).boardReady)
                        view.onDraw(canvas);
                }
            } finally {
                // A null canvas, returned when the surface isn't available, is not posted.
                if (canvas != null)
                    holder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
