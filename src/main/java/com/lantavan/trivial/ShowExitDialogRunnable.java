package com.lantavan.trivial;

final class ShowExitDialogRunnable implements Runnable
{
	final ExitClickListener listener;

	ShowExitDialogRunnable(final ExitClickListener exitclicklistener)
	{
		listener = exitclicklistener;
	}

	public final void run()
	{
		listener.board.showDialog(Tablero.CHALLENGE_QUESTION);
	}
}
