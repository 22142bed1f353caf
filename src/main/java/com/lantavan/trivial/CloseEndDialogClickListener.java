package com.lantavan.trivial;

import android.view.View;

final class CloseEndDialogClickListener implements View.OnClickListener {
    final Tablero a;

    CloseEndDialogClickListener(final Tablero a) {
        this.a = a;
    }

    @Override
    public final void onClick(final View view) {
        // Closes the shared dialog. It does nothing when no dialog is held.
        if (a.dialog != null) {
            a.dialog.dismiss();
        }
    }
}
