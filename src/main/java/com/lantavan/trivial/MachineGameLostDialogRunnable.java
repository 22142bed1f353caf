/*
 * Runnable that shows the board's MESSAGE dialog with its bundle; WaitResultTask posts it to the
 * UI thread with the game-lost-to-machine text.
 */
package com.lantavan.trivial;

import android.os.Bundle;

final class MachineGameLostDialogRunnable implements Runnable {

    private final Bundle valores;
    final WaitResultTask task;

    public final void run() {
        task.board.showDialog(Tablero.MESSAGE, valores);
    }

    MachineGameLostDialogRunnable(WaitResultTask waitTask, Bundle bundle) {
        super();
        task = waitTask;
        valores = bundle;
    }
}
