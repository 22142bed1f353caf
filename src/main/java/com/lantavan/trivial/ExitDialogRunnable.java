package com.lantavan.trivial;

final class ExitDialogRunnable implements Runnable
{
	final ExitBackKeyListener listener;

	ExitDialogRunnable(final ExitBackKeyListener exitbackkeylistener)
	{
		listener = exitbackkeylistener;
	}

	public final void run()
	{
		listener.board.showDialog(Tablero.CHALLENGE_QUESTION);
	}
}
