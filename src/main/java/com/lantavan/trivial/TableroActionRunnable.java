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
		switch(board.pendingAction)
		{
			case 1:
				Tablero.access$9800(board);
				break;
			case 2:
				Tablero.access$10000(board);
				break;
			case 3:
				Tablero.access$9900(board);
				break;
			case 4:
				Tablero.access$10100(board);
				break;
			case 5:
				Tablero.access$9600(board);
				break;
			case 6:
				Tablero.access$9700(board);
				break;
		}
		
		board.pendingAction = -1;
		Tablero.access$2700(board);
	}
}
