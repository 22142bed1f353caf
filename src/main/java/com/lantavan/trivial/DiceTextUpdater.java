/*
 * Runs on the UI thread to show the roller's latest dice value in Roman numerals, skipping the
 * update while the board has no dice text view.
 */
package com.lantavan.trivial;

final class DiceTextUpdater implements Runnable
{
	final DiceRollerThread roller;

	DiceTextUpdater(final DiceRollerThread diceRoller)
	{
		roller = diceRoller;
	}

	public final void run()
	{
		if(roller.board.diceText != null) roller.board.diceText.setText(RomanNumerals.format(roller.diceValue));
	}
}
