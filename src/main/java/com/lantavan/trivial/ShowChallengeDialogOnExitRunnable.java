/*
 * Reopens the board's challenge question dialog, reaching the board through the held exit click
 * listener.
 */
package com.lantavan.trivial;

final class ShowChallengeDialogOnExitRunnable implements Runnable
{
	final ExitClickListener listener;

	ShowChallengeDialogOnExitRunnable(final ExitClickListener clickListener)
	{
		listener = clickListener;
	}

	public final void run()
	{
		listener.board.showDialog(Tablero.CHALLENGE_QUESTION);
	}
}
