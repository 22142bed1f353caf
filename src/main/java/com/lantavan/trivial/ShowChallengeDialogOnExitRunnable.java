package com.lantavan.trivial;

final class ShowChallengeDialogOnExitRunnable implements Runnable
{
	final ExitClickListener listener;

	ShowChallengeDialogOnExitRunnable(final ExitClickListener exitclicklistener)
	{
		listener = exitclicklistener;
	}

	public final void run()
	{
		listener.board.showDialog(Tablero.CHALLENGE_QUESTION);
	}
}
