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
import android.widget.ListView;
import android.widget.TextView;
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

	@Before
	public void startServer() {
		server = AppDriver.startServer();
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** ana_prueba opens the game from her main list, as she would; the help dialog is closed unless kept. */
	static Tablero open(long gameId, boolean keepHelp) throws InterruptedException {
		GamePreferences session = new GamePreferences(RuntimeEnvironment.getApplication());
		session.playerId = 1;
		session.playerName = "ana_prueba";
		session.password = "de1ed20aab761e662d1346b81b03952960066edb";
		session.save();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppDriver.settle(15000);
		ListView list = (ListView) main.findViewById(R.id.lvPartidasMain);
		for (int i = 0; i < main.items.size(); i++) {
			GameItem item = main.items.get(i);
			if (!item.isLoaded() && item.getTimestamp() == gameId) {
				list.performItemClick(null, i, i);
			}
		}
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		Tablero board = Robolectric.buildActivity(Tablero.class, intent).setup().get();
		AppDriver.settle(15000);
		if (!keepHelp) {
			ShadowDialog.getLatestDialog().findViewById(R.id.btOkAT).performClick();
		}
		return board;
	}

	/** Lets the board's draw thread draw for a moment, as the surface does on a device. */
	static void draw(Tablero board) throws InterruptedException {
		SurfaceShadowView surface = (SurfaceShadowView) Shadow.extract(board.boardView);
		surface.emitCreated();
		Thread.sleep(300);
		surface.emitDestroyed();
	}

	static void tap(Tablero board, float x, float y) throws InterruptedException {
		long now = SystemClock.uptimeMillis();
		board.boardView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		board.boardView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		AppDriver.settle(15000);
	}

	/** Taps the bottom band under the option drawn on that side. */
	static void chooseOption(Tablero board, boolean first) throws InterruptedException {
		draw(board);
		boolean left = first != board.optionsSwapped;
		int width = board.boardView.getWidth();
		int height = board.boardView.getHeight();
		tap(board, left ? 2 : width - 2, height - 1);
	}

	static void rollDie(Tablero board) throws InterruptedException {
		draw(board);
		int height = board.boardView.getHeight();
		tap(board, board.boardView.getWidth() / 2, height / 2 - height / 14);
	}

	static String dialogText(int id) {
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
		assertTrue(board.diceRolling);
		// The draw thread places the tiles from the positions MainActivity stored.
		Tile first = (Tile) board.tiles.get(1);
		assertEquals(0f, first.getDepth(), 0f);
		draw(board);
		assertEquals(board.prefs.getFloat("xr1", -1), first.getDepth(), 0f);
		assertTrue(first.getDepth() > 0);

		board.helpDialog.findViewById(R.id.btOkAT).performClick();
		assertEquals(1, board.prefs.getInt("ayudaTablero", 0));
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
}
