package com.lantavan.trivial;

import android.widget.Toast;

/**
 * Shows a long toast with the maintenance error when the server is under maintenance.
 */
final class ShowMaintenanceToast implements Runnable {
    final StateDispatcher dispatcher;

    ShowMaintenanceToast(final StateDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        Toast.makeText(dispatcher.board.context, dispatcher.board.getResources().getString(R.string.MSG_ERROR_MANTENIMIENTO), Toast.LENGTH_LONG).show();
    }
}
