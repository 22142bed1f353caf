/*
 * Reopens the board's challenge question dialog, reaching the board through the held back-key
 * listener.
 */
package com.lantavan.trivial;

final class ShowChallengeDialogOnBackRunnable implements Runnable
{
	final ExitBackKeyListener listener;

	ShowChallengeDialogOnBackRunnable(final ExitBackKeyListener backKeyListener)
	{
		listener = backKeyListener;
	}

	public final void run()
	{
		listener.board.showDialog(Tablero.CHALLENGE_QUESTION);
	}
}
