package com.lantavan.trivial;

import android.widget.Toast;

/**
 * Shows a long toast with the maintenance error when the game is over.
 */
final class ShowMaintenanceToast implements Runnable {
    final StateDispatcher a;

    ShowMaintenanceToast(final StateDispatcher a) {
        this.a = a;
    }

    @Override
    public void run() {
        Toast.makeText(a.a.context, a.a.getResources().getString(R.string.MSG_ERROR_MANTENIMIENTO), 1).show();
    }
}
