/*
 * Runs the board's pending worker action: 1 sends an answer, 5 challenge answers, 6 final answers.
 * It then resets workerAction to -1 and calls afterWorker; any other code only resets and calls
 * afterWorker.
 */
package com.lantavan.trivial;

final class TableroActionRunnable implements Runnable
{
	final Tablero board;

	TableroActionRunnable(final Tablero tablero)
	{
		board = tablero;
	}

	public final void run()
	{
		switch(board.workerAction)
		{
			case 1:
				board.sendAnswer();
				break;
			case 5:
				board.sendChallengeAnswers();
				break;
			case 6:
				board.sendFinalAnswers();
				break;
		}
		
		board.workerAction = -1;
		board.afterWorker();
	}
}
