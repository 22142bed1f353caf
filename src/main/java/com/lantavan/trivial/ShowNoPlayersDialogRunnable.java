package com.lantavan.trivial;

final class ShowNoPlayersDialogRunnable implements Runnable
{

    ShowNoPlayersDialogRunnable(LoadPlayersTask loadplayerstask)
    {
        super();
        owner = loadplayerstask;
    }

    public final void run()
    {
        // Opens dialog 7 on NuevaPartida from the UI thread.
        owner.owner.showDialog(7);
    }

    final LoadPlayersTask owner;
}
