/*
 * Drives the board screen through answering: right and timed-out questions, machine games with
 * their fail counter, challenges answered by both players, the final challenge and the result
 * message. Each test opens a seeded game through TableroTest.open, rolls the die and picks an
 * option by tapping, then waits on the board's fields with waitUntil while the main looper and the
 * board's threads run. The server starts before each test and is stopped after the boards are
 * closed, so no board keeps calling it into the next test.
 */
package com.lantavan.trivial;

import static com.lantavan.trivial.TableroTest.chooseOption;
import static com.lantavan.trivial.TableroTest.open;
import static com.lantavan.trivial.TableroTest.rollDie;
import static com.lantavan.trivial.TableroTest.tap;
import static com.lantavan.trivial.TableroTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class TableroPreguntasTest {

	private GameServer server;

	@Before
	public void startServer() {
		server = AppDriver.startServer();
	}

	@After
	public void stopServer() {
		TableroTest.closeBoards();
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Returns the drawable resource the background was created from, which is how the tests tell
	 * the right-answer style (btrespuestaokp) from the wrong-answer one (btrespuestamalp).
	 */
	private static int background(Button button) {
		return shadowOf(button.getBackground()).getCreatedFromResId();
	}

	/**
	 * Answer numbers index the list directly, so board.currentQuestion.correctAnswer picks its own
	 * button without an offset.
	 */
	private static Button answer(Tablero board, int number) {
		return (Button) board.answerButtons.get(number);
	}

	/** Answers the running challenge's questions, rightly where right says so. */
	private static void answerChallenge(final Tablero board, boolean... right) throws InterruptedException {
		// Closes the message that announces the challenge; the loop below then waits for the
		// challenge dialog itself.
		board.infoDialog.findViewById(R.id.btOkPM).performClick();
		for (int i = 0; i < right.length; i++) {
			// Question indexes start at 1, and the timer must be running so that the click lands
			// on a live question.
			final int index = i + 1;
			waitUntil(() -> board.challengeDialog != null && board.challengeDialog.isShowing()
					&& board.challengeQuestionIndex == index && board.timerRunning);
			// The total in the counter is taken from right.length, so the caller passes one flag
			// per question: three flags give "Pregunta 2 de 3" on the second.
			assertEquals("Pregunta " + index + " de " + right.length, board.challengeCounterText.getText().toString());
			// Slot 0 of challengeQuestions is not a question, since the lookup is 1-based. A wrong
			// answer is correct % 4 + 1, the next number round the ring: 4 gives 1 and 2 gives 3,
			// never the correct one.
			int correct = ((GameSummary) board.challengeQuestions.get(index)).correctAnswer;
			((Button) board.challengeAnswerButtons.get(right[i] ? correct : correct % 4 + 1)).performClick();
		}
	}

	@Test
	public void aRightAnswerTurnsGreenAndThePointOfItsSquareIsWon() throws Exception {
		final Tablero board = open(101, false);
		rollDie(board);
		chooseOption(board, false);
		// From square 6 (roll again) game 101 rolls 1: square 7 is Lengua's point.
		rollDie(board);
		assertEquals(7, board.secondOption);
		chooseOption(board, false);
		Button right = answer(board, board.currentQuestion.correctAnswer);

		right.performClick();

		assertEquals(R.drawable.btrespuestaokp, background(right));
		// Answering hides the question timer bar at once, before the result message arrives.
		assertEquals(View.INVISIBLE, board.questionTimerBar.getVisibility());
		waitUntil(() -> board.messageDialog != null && board.messageDialog.isShowing());
		assertFalse(board.questionDialog.isShowing());
		assertEquals("¡Enhorabuena! Has ganado el punto de Lengua.", board.messageText.getText().toString());
		// The game opened with [true, false, true, false, false]; only the second flag, Lengua,
		// has changed.
		waitUntil(() -> !board.myTurn || board.gameState.equals("tiradado"));
		assertEquals("[true, true, true, false, false]", board.playerCategories.toString());
	}

	@Test
	public void withNoAnswerInTwentySecondsTheRightOneShowsAndAFailCounts() throws Exception {
		final Tablero board = open(103, false);
		rollDie(board);
		chooseOption(board, false);
		assertTrue(board.timerRunning);

		// Pushes the timer close to its end, so the timeout path runs without waiting the full
		// twenty seconds.
		board.timerProgress = 199;
		waitUntil(() -> !board.timerRunning);

		assertEquals(View.INVISIBLE, board.questionTimerBar.getVisibility());
		assertEquals(R.drawable.btrespuestaokp, background(answer(board, board.currentQuestion.correctAnswer)));
		// A fail counter of 16 shows that the timeout was counted as a fail.
		waitUntil(() -> board.failCount == 16);
		// A click after the timeout leaves the counter unchanged, so late answers are not counted.
		answer(board, 1).performClick();
		assertEquals(16, board.failCount);
	}

	@Test
	public void againstTheMachineTheFailsCountDownInRomanAndTheTwentiethLosesTheGame() throws Exception {
		// Player 3 opens machine game 109, where the fail counter starts at "I" in red: one try
		// left.
		final Tablero board = open(3, 109, false);
		assertTrue(board.againstMachine);
		assertEquals(0, board.rivalPosition);
		assertEquals("I", board.failLabel.getText().toString());
		assertEquals(Color.RED, board.failLabel.getCurrentTextColor());
		rollDie(board);
		// Square 2 is a challenge square against a person; against the machine it asks Lengua.
		assertEquals(2, board.secondOption);
		assertTrue(board.leftDescription + board.rightDescription, (board.leftDescription + board.rightDescription).contains("Lengua"));
		chooseOption(board, false);
		int right = board.currentQuestion.correctAnswer;
		Button wrong = answer(board, right % 4 + 1);

		wrong.performClick();
		// Gives the answer's reply time to come back before the styles and the message are
		// checked.
		AppDriver.settle(1000);

		assertEquals(R.drawable.btrespuestamalp, background(wrong));
		assertEquals(Color.WHITE, wrong.getCurrentTextColor());
		assertEquals(R.drawable.btrespuestaokp, background(answer(board, right)));
		waitUntil(() -> board.messageDialog != null && board.messageDialog.isShowing());
		assertEquals(board.getString(R.string.HasPerdidoPartidaMaquina), board.messageText.getText().toString());
		// the game ends in the reply, the counter shows it once the reply reaches the screen
		waitUntil(() -> board.gameFinished && board.failLabel.getText().toString().equals("0"));
	}

	@Test
	public void bothPlayersAnswerTheChallengeAndTheBetterScoreTakesThePoint() throws Exception {
		final Tablero board = open(101, false);
		rollDie(board);
		// The first option, square 26, is the challenge square.
		chooseOption(board, true);

		// The challenger gets two of three right.
		answerChallenge(board, true, true, false);

		waitUntil(() -> board.getString(R.string.RetoEnviado).equals(board.messageText.getText().toString()));
		assertFalse(board.answeringChallenge);

		// Player 2 opens the same game; his board starts by answering the pending challenge.
		final Tablero rival = open(2, 101, false);
		assertTrue(rival.answeringChallenge);
		// All three wrong makes the score 0 - 2, so the challenger takes the point.
		answerChallenge(rival, false, false, false);

		waitUntil(() -> rival.messageText.getText().toString().startsWith(rival.getString(R.string.LoSentimosPerdidoReto1)));
		assertEquals("Lo sentimos, has perdido el reto (0 - 2). Has perdido el punto de Lengua.", rival.messageText.getText().toString());
		waitUntil(() -> !rival.answeringChallenge && rival.gameState.equals("tiradado"));
		// benito_q held only Lengua when the game opened, so losing it leaves him no points.
		assertEquals("[false, false, false, false, false]", rival.playerCategories.toString());
	}

	@Test
	public void withFivePointsThePlaqueStartsTheFinalChallengeThatWinsTheGame() throws Exception {
		// Player 3 holds all five points in game 108, so the board is in its final challenge.
		final Tablero board = open(3, 108, false);
		assertTrue(board.finalChallenge);
		// The plaque is tapped at the bottom centre of the board view.
		tap(board, board.boardView.getWidth() / 2, board.boardView.getHeight() - 2);

		// The final challenge has five questions; four right are enough to win.
		answerChallenge(board, true, true, false, true, true);

		waitUntil(() -> board.gameFinished && board.endDialog != null && board.endDialog.isShowing());
		assertEquals(board.getString(R.string.HasGanadoReto), board.messageText.getText().toString());
		assertEquals(board.getString(R.string.HasGanadoPartida), ((android.widget.TextView) board.endDialog.findViewById(R.id.txtMensajeMsgSN)).getText().toString());
	}

	@Test
	public void theResultMessageFollowsThePointWonTakenOrLost() throws Exception {
		final Tablero board = open(101, false);
		String[][] cases = {
				// answer right, point won, point lost, machine, fails, message
				{"1", "Lengua", "", "0", "0", "¡Enhorabuena! Has ganado el punto de Lengua."},
				{"1", "", "Teatro", "0", "0", "¡Enhorabuena! Le has quitado a tu rival el punto de Teatro."},
				{"0", "", "Teatro", "0", "0", "Lo sentimos, has perdido el punto de Teatro. "},
				{"0", "", "", "1", "20", board.getString(R.string.HasPerdidoPartidaMaquina)}};
		for (String[] c : cases) {
			// Gives the task a dialog that exists on this board as its wait dialog.
			board.waitDialog = board.helpDialog;
			board.answerCorrect = c[0].equals("1");
			board.wonCategory = c[1];
			board.lostCategory = c[2];
			board.againstMachine = c[3].equals("1");
			board.failCount = Integer.parseInt(c[4]);

			// Runs the result task directly on the same reply each time, so only the fields set
			// above decide the message.
			new WaitResultTask(board).execute(new String[] {"0", "", "cierra"});

			// The third case's expected text ends with a space, so the match is exact to the last
			// character.
			waitUntil(() -> board.messageText != null && c[5].equals(board.messageText.getText().toString()));
		}
	}

	@Test
	public void romanNumeralsCountTheTriesLeft() {
		// Zero formats as the digit "0", which is what the machine-game counter shows once the
		// game is lost.
		assertEquals("0", RomanNumerals.format(0));
		assertEquals("IV", RomanNumerals.format(4));
		assertEquals("IX", RomanNumerals.format(9));
		assertEquals("XIV", RomanNumerals.format(14));
		assertEquals("XIX", RomanNumerals.format(19));
		assertEquals("XX", RomanNumerals.format(20));
	}
}
