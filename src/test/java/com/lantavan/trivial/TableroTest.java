/*
 * Tests the board screen: drawing the tokens, the die and the two options, challenges, menus, the
 * end of a game, server errors, pushes and the parsing of the board reply. The static helpers here
 * are shared with TableroPreguntasTest: open logs in a seeded player, builds MainActivity, opens
 * the game from its list and records the board so closeBoards can finish it after the test. The
 * touch helpers first call draw, which fires the surface callbacks so the draw thread lays out the
 * board, then tap at coordinates on boardView and let the looper settle.
 */
package com.lantavan.trivial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class TableroTest {

	private GameServer server;
	/**
	 * Static so that both test classes share it; it holds each board opened since the last
	 * closeBoards.
	 */
	private static final List<Tablero> boards = new ArrayList<Tablero>();

	@Before
	public void startServer() {
		server = AppDriver.startServer();
	}

	/** A board left open keeps its timers and die running into the next test. */
	@After
	public void stopServer() {
		// Boards are finished before the server stops, so none of their threads is left calling a
		// stopped server.
		closeBoards();
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Indexed by player id; slot 0 is null so ids 1 to 3 index directly, and PASSWORDS follows the
	 * same order.
	 */
	static final String[] PLAYERS = {null, "ana_prueba", "benito_q", "carla_t"};
	static final String[] PASSWORDS = {null, "de4995d9b7583a6382a1f84ff966109c3b6db5d1",
			"7a9a7304345d350367c33557ed129ab8dc69fdb5", "8191102daf43b28ce60897470d36276afcf164fe"};

	static Tablero open(long gameId, boolean keepHelp) throws InterruptedException {
		return open(1, gameId, keepHelp);
	}

	/** The seeded player opens the game from the main list, as he would; the help dialog is closed unless kept. */
	static Tablero open(int player, long gameId, boolean keepHelp) throws InterruptedException {
		// The player is stored before MainActivity starts, so the main list loads that player's
		// games.
		AppDriver.storePlayer(player, PLAYERS[player], PASSWORDS[player]);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The list must have loaded before openBoard looks for the game in it.
		AppDriver.settle(15000);
		Tablero board = AppDriver.openBoard(main, gameId);
		boards.add(board);
		// Only a help dialog that is showing is closed; tests that check the help pass keepHelp.
		if (!keepHelp && board.helpDialog != null && board.helpDialog.isShowing()) {
			board.helpDialog.findViewById(R.id.btOkAT).performClick();
		}
		return board;
	}

	static void closeBoards() {
		for (Tablero board : boards) {
			// Finishing the board stops its timers and die from running into the next test.
			board.finish();
		}
		boards.clear();
	}

	/** Lets the main looper and the board's threads run until the condition holds (at most 30 s). */
	static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// The deadline uses wall time because the board's threads really sleep through
		// SleepingClockShadow.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			AppDriver.settle(300);
		}
		// Checked once more so that a timeout fails the test here instead of passing silently.
		assertTrue(condition.getAsBoolean());
	}

	/** Lets the board's draw thread draw for a moment, as the surface does on a device. */
	static void draw(Tablero board) throws InterruptedException {
		// boardView's shadow is SurfaceShadowView; emitCreated gives the draw thread a canvas on a
		// bitmap the size of the view.
		SurfaceShadowView surface = (SurfaceShadowView) Shadow.extract(board.boardView);
		surface.emitCreated();
		// The draw thread gets 300 ms of real time before emitDestroyed takes the surface away.
		Thread.sleep(300);
		surface.emitDestroyed();
	}

	static void tap(Tablero board, float x, float y) throws InterruptedException {
		// Down and up at one point and time make a tap with no movement; the settle lets the reply
		// that follows reach the screen.
		long now = SystemClock.uptimeMillis();
		board.boardView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		board.boardView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		AppDriver.settle(15000);
	}

	/** Taps the bottom band under the option drawn on that side. */
	static void chooseOption(Tablero board, boolean first) throws InterruptedException {
		draw(board);
		// optionsSwapped flips which side holds the first option: first and not swapped, or second
		// and swapped, both mean the left side.
		boolean left = first != board.optionsSwapped;
		int width = board.boardView.getWidth();
		int height = board.boardView.getHeight();
		// Two pixels in from the side edge and one up from the bottom fall inside the bottom band.
		tap(board, left ? 2 : width - 2, height - 1);
	}

	static void rollDie(Tablero board) throws InterruptedException {
		draw(board);
		int height = board.boardView.getHeight();
		// The die is tapped at the horizontal centre, a fourteenth of the height above the middle:
		// for a height of 700 that is y = 350 - 50 = 300.
		tap(board, board.boardView.getWidth() / 2, height / 2 - height / 14);
	}

	static String dialogText(int id) {
		// The latest dialog must be showing; the text is read from the view with that id inside
		// it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void openingAGameDrawsBothTokensNamesAndPointsAndShowsTheHelp() throws Exception {
		Tablero board = open(101, true);

		assertFalse(board.progressDialog.isShowing());
		assertTrue(board.helpDialog.isShowing());
		assertEquals("benito_q", board.rivalName);
		assertEquals(1, board.playerPosition);
		assertEquals(16, board.rivalPosition);
		assertEquals("[true, false, true, false, false]", board.playerCategories.toString());
		assertEquals("[false, true, false, false, false]", board.rivalCategories.toString());
		// It is the player's turn, so the die is already rolling when the board opens.
		assertTrue(board.diceRolling);
		// The draw thread places the tiles from the positions MainActivity stored.
		Tile first = (Tile) board.tiles.get(1);
		// Before any drawing the token is still at x 0; after draw it sits at the x stored as xr1
		// in the preferences.
		assertEquals(0f, first.getTokenX(), 0f);
		draw(board);
		assertEquals(board.prefs.getFloat("xr1", -1), first.getTokenX(), 0f);
		assertTrue(first.getTokenX() > 0);

		board.helpDialog.findViewById(R.id.btOkAT).performClick();
		// Closing the help stores ayudaTablero as 1.
		assertEquals(1, board.prefs.getInt("ayudaTablero", 0));
	}

	@Test
	public void aBoardLowerThanThreeHundredPixelsStillDraws() throws Exception {
		Tablero board = open(101, false);
		// The view is laid out 200 pixels high before drawing, and the tiles must still get
		// positions.
		board.boardView.layout(0, 0, board.boardView.getWidth(), 200);
		draw(board);
		assertTrue(((Tile) board.tiles.get(1)).getTokenX() > 0);
	}

	@Test
	public void tappingTheDieShowsTheTwoSquaresTheRollReachesWithTheirLabels() throws Exception {
		Tablero board = open(101, false);

		rollDie(board);

		// From square 1 game 101 rolls 5: square 26 (a challenge) and square 6 (roll again).
		assertEquals("eligecasilla", board.gameState);
		assertEquals(26, board.firstOption);
		assertEquals(6, board.secondOption);
		assertTrue(board.leftOptionEnabled && board.rightOptionEnabled);
		assertFalse(board.diceRolling);
		String labels = board.leftDescription + "|" + board.rightDescription;
		assertTrue(labels, labels.equals("Desafío|Vuelve a tirar") || labels.equals("Vuelve a tirar|Desafío"));
	}

	@Test
	public void aRollAgainSquareRollsAgainAndAQuestionSquareAsksItsCategory() throws Exception {
		Tablero board = open(103, false);
		rollDie(board);
		// The first option, square 30, is a roll-again square.
		assertEquals(30, board.firstOption);

		chooseOption(board, true);

		// A roll-again square moves the token and leaves the state at tiradado with the die
		// rolling again.
		assertEquals("tiradado", board.gameState);
		assertEquals(30, board.playerPosition);
		assertTrue(board.diceRolling);

		// From square 30 the machine game rolls 3: square 27 and, past the end of the ring, square 3.
		rollDie(board);
		assertEquals(27, board.firstOption);
		assertEquals(3, board.secondOption);
		chooseOption(board, false);

		assertEquals("respondepregunta", board.gameState);
		assertEquals(3, board.playerPosition);
		assertEquals("Teatro", dialogText(R.id.txtCategoriaP));
		assertEquals(board.currentQuestion.text, dialogText(R.id.txtPreguntaP));
	}

	@Test
	public void aChallengeSquareCreatesAChallengeThatBackCannotLeave() throws Exception {
		Tablero board = open(101, false);
		rollDie(board);

		chooseOption(board, true);

		assertEquals("respondereto", board.gameState);
		assertTrue(board.answeringChallenge);
		// Four entries hold three questions, because the list is read from index 1.
		assertEquals(4, board.challengeQuestions.size());
		assertEquals(board.getString(R.string.AContinuacionReto), dialogText(R.id.txtMensajePM));

		// Neither back nor the menu's exit may leave the board while a challenge is being
		// answered.
		board.onBackPressed();
		AppDriver.settle(5000);

		assertFalse(board.isFinishing());
		assertEquals("Pregunta 1 de 3", dialogText(R.id.txtContadorR));
		board.findViewById(R.id.btMenuT).performClick();
		board.menuDialog.findViewById(R.id.btSalirMT).performClick();
		AppDriver.settle(5000);
		assertFalse(board.isFinishing());
		assertTrue(board.challengeDialog.isShowing());
	}

	@Test
	public void onTheRivalsTurnTheNudgeIsSentAndRefreshReloads() throws Exception {
		Tablero board = open(102, false);
		assertFalse(board.myTurn);
		draw(board);
		assertTrue(board.touchButtonVisible && board.refreshButtonVisible);
		int height = board.boardView.getHeight();

		// On the rival's turn the bottom-left corner sends a nudge and the bottom-right corner
		// reloads the board.
		tap(board, 2, height - 2);

		assertEquals(board.getString(R.string.ToqueEnviado), dialogText(R.id.txtMensajePM));
		board.infoDialog.findViewById(R.id.btOkPM).performClick();
		assertFalse(board.infoDialog.isShowing());

		tap(board, board.boardView.getWidth() - 2, height - 2);

		assertEquals("espera", board.gameState);
	}

	@Test
	public void theMenusExitAndBackLeaveTheBoardForTheMainList() throws Exception {
		Tablero board = open(101, false);

		board.findViewById(R.id.btMenuT).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btSalirMT).performClick();

		assertTrue(board.isFinishing());
		// Both the menu's exit and back finish the board with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(board).getResultCode());

		board = open(102, false);
		board.onBackPressed();

		assertTrue(board.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(board).getResultCode());
	}

	@Test
	public void aFinishedGameShowsItsEndAndInvitesTheRivalAgain() throws Exception {
		// Game 106 is finished and won, so its end dialog shows as soon as the board opens.
		Tablero board = open(106, false);

		assertTrue(board.gameFinished);
		assertTrue(board.endDialog.isShowing());
		assertEquals(board.getString(R.string.HasGanadoPartida), ((TextView) board.endDialog.findViewById(R.id.txtMensajeMsgSN)).getText().toString());

		// Accepting the end dialog invites the rival again and finishes the board.
		board.endDialog.findViewById(R.id.btSiMsgSN).performClick();
		AppDriver.settle(15000);

		assertTrue(board.isFinishing());

		// david_r has blocked ana: the rematch is refused, its toast shows and the board stays.
		board = open(107, false);
		board.endDialog.findViewById(R.id.btSiMsgSN).performClick();
		AppDriver.settle(15000);

		assertEquals(board.getString(R.string.JugadorNoAdmiteInvitacion), ShadowToast.getTextOfLatestToast());
		assertFalse(board.isFinishing());
		// A fresh main list shows that the refused rematch added no item: three items of rank 2
		// remain.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppDriver.settle(15000);
		int invitations = 0;
		for (GameItem item : main.items) {
			if (!item.isSeparator() && item.getRank() == 2) {
				invitations++;
			}
		}
		assertEquals(3, invitations);
	}

	@Test
	public void maintenanceShowsItsToastAndALostServerLeavesOnlyRefresh() throws Exception {
		Tablero board = open(102, false);
		// With maintenance on, the reload gets the maintenance reply and shows its toast.
		server.setMaintenance(true);

		board.refreshBoard();
		AppDriver.settle(15000);

		assertEquals(board.getString(R.string.MSG_ERROR_MANTENIMIENTO), ShadowToast.getTextOfLatestToast());

		// The field is cleared so @After does not stop the server a second time.
		server.stop();
		server = null;
		board.refreshBoard();
		AppDriver.settle(15000);

		// With no server the status is -1, and only the refresh button stays visible.
		assertEquals(-1, board.responseStatus);
		assertTrue(board.refreshButtonVisible);
		assertFalse(board.touchButtonVisible);
	}

	@Test
	public void aPushForTheGameInFrontShowsItsTextAndReloadsTheBoard() throws Exception {
		Tablero board = open(102, false);
		server.setMaintenance(true);
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("notificacion", "14")
				.putExtra("nrival", "carla_t").putExtra("idpartida", "102");
		// Handling the push starts an activity; its intent is passed to the open board as a new
		// intent.
		Robolectric.buildIntentService(GCMIntentService.class, push).handleIntent();

		board.onNewIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		AppDriver.settle(15000);

		assertEquals("carla_t " + board.getString(R.string.NOT_TOQUE), board.messageText.getText().toString());
		assertTrue(board.infoDialog.isShowing());
		// Maintenance is still on, so the reload that follows the push shows the maintenance
		// toast.
		assertEquals(board.getString(R.string.MSG_ERROR_MANTENIMIENTO), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theBoardReplysKeysAndQuestionRecordsAreReadByPosition() {
		BoardReply reply = new BoardReply();

		// Pairs are key%value separated by #; the x% fields after idpr are read by position: text,
		// four answers, category, correct answer, one unchecked field, then number. The empty fal%
		// reads as 0 fails.
		reply.parse("ck%k1#ex%0#cad%eligecasilla#t%1#njr%benito_q#posj%1#posr%16#ptj%1,0,1,0,0#posi%26#posd%6#fal%#ptq%null#"
				+ "idpr%7#x%¿Qué?#x%Uno#x%Dos#x%Tres#x%Cuatro#x%Lengua#x%3#x%2#x%1#mnt%true#");

		assertEquals("k1", reply.check);
		assertEquals(0, reply.exitCode);
		assertEquals("eligecasilla", reply.gameState);
		assertEquals(1, reply.turn);
		assertEquals("benito_q", reply.rivalName);
		assertEquals(16, reply.rivalPosition);
		assertEquals(26, reply.initialPosition);
		assertEquals(6, reply.destinationPosition);
		assertEquals(0, reply.fails);
		assertTrue(reply.maintenance);
		QuestionRecord question = (QuestionRecord) reply.records.get(0);
		assertEquals(7, question.id);
		assertEquals("¿Qué?", question.text);
		assertEquals("Cuatro", question.answer4);
		assertEquals("Lengua", question.category);
		assertEquals(3, question.correctAnswer);
		assertEquals(1, question.number);
	}
}
