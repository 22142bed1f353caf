package com.lantavan.trivial;

import android.os.SystemClock;

import java.util.Random;

final class DiceRollerThread implements Runnable
{
	final Tablero board;
	int diceValue;
	Random random;

	DiceRollerThread(final Tablero tablero)
	{
		board = tablero;
		random = new Random();
		diceValue = 5;
	}

	public final void run()
	{
		//Cambiamos el valor mostrado del dado cada 300 ms mientras siga girando
		while(board.diceRolling && !board.diceStopped)
		{
			SystemClock.sleep(300L);
			diceValue = random.nextInt(6) + 1;
			board.runOnUiThread(new DiceTextUpdater(this));
		}
	}
}
