/*
 * Robolectric tests for the history, rankings, settings and info screens against a local
 * GameServer. Each test stores a session in GamePreferences. It then either reaches the screen
 * from MainActivity, with follow checking the started class and request code, or builds the screen
 * directly with load. These screens load on plain threads, so the helpers take a snapshot of live
 * threads before acting. settleThreads then runs the main looper until the new threads end,
 * followed by AppDriver.settle. Assertions read the rendered text from AppDriver.screen, the table
 * rows, the latest toast, and the dialogs owned by the screen under test.
 */
package com.lantavan.trivial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.GameServer;

/** History, rankings, settings and info: each reached from the main screen as the user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class SecondaryScreensTest {

	/**
	 * Stored as the session password. The server accepts these for ids 1 and 3, while any other
	 * string stored there gives the invalid-user errors.
	 */
	private static final String ANA_PASSWORD = "de4995d9b7583a6382a1f84ff966109c3b6db5d1";
	private static final String CARLA_PASSWORD = "819a6e9fa6b1841a3282e45a7933b1717bf914f0";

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

	/**
	 * Writes every session field and saves, so a screen built afterwards reads it. Notifications
	 * and hideBlocked are set, and friendsOnly keeps its default, which the settings test sees as
	 * an unchecked box.
	 */
	private static void storePlayer(long id, String name, String email, String password) {
		GamePreferences session = new GamePreferences(RuntimeEnvironment.getApplication());
		session.playerId = id;
		session.playerName = name;
		session.email = email;
		session.password = password;
		session.notifications = true;
		session.hideBlocked = true;
		session.save();
	}

	private static MainActivity startMain() throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppDriver.settle(15000);
		return main;
	}

	private static void openMenuItem(MainActivity main, int itemId) {
		// The main menu is built into a PopupMenu's menu first, so the shadow activity has the
		// item to click by its id.
		main.onCreateOptionsMenu(new PopupMenu(main, main.findViewById(R.id.rlMain)).getMenu());
		shadowOf(main).clickMenuItem(itemId);
	}

	/** Builds the screen the main screen asked for with the given request code, and lets it load. */
	private static <T extends Activity> T follow(Activity from, Class<T> type, int requestCode) throws InterruptedException {
		// Request codes checked by the tests: history 8, info 9, settings 11, rankings 12; a
		// history row opens the board with 4.
		ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(type.getName(), next.intent.getComponent().getClassName());
		assertEquals(requestCode, next.requestCode);
		return load(type, next.intent);
	}

	private static <T extends Activity> T load(Class<T> type, Intent intent) throws InterruptedException {
		// The snapshot is taken before setup so that only threads started while the activity is
		// created are waited for.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settleThreads(before);
		return activity;
	}

	/** Runs the main looper until the plain threads started since "before" have ended. */
	private static void settleThreads(Set<Thread> before) throws InterruptedException {
		// One deadline of 15000 ms shared by all threads, not 15000 ms per thread.
		long end = System.currentTimeMillis() + 15000;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Skips threads alive before the action and any whose name lacks the "Thread-" prefix
			// that unnamed java.lang.Thread instances get, so library and runner threads are not
			// waited on.
			if (before.contains(thread) || !thread.getName().startsWith("Thread-")) continue;
			while (thread.isAlive() && System.currentTimeMillis() < end) {
				// The looper is idled between short joins so that a thread waiting on work posted
				// to the UI thread can finish.
				shadowOf(Looper.getMainLooper()).idle();
				thread.join(10);
			}
		}
		AppDriver.settle(15000);
	}

	private static void click(Activity activity, int viewId) throws InterruptedException {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		activity.findViewById(viewId).performClick();
		settleThreads(before);
	}

	/** Whether one of the screen's own dialogs shows. */
	private static boolean dialogShowing(Activity activity) {
		// Only dialogs whose base context is this activity count, so dialogs of other activities
		// that ShadowDialog still records are ignored; each dialog's context must be a
		// ContextWrapper for the cast.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (((ContextWrapper) dialog.getContext()).getBaseContext() == activity && dialog.isShowing()) return true;
		}
		return false;
	}

	// ---- History ----

	@Test
	public void historyListsTheFinishedGamesAndARowOpensItsBoard() throws Exception {
		storePlayer(1, "ana_prueba", "ana@correo.example", ANA_PASSWORD);
		MainActivity main = startMain();
		main.findViewById(R.id.btHistorialMain).performClick();
		HistorialPartidas history = follow(main, HistorialPartidas.class, 8);

		String screen = String.join("\n", AppDriver.screen(history));
		// AppDriver.screen marks each list row with "-- row N --"; names are preceded by a
		// zero-width space. The won text comes before row 1 and the lost text after it, so row 0
		// is a win and row 1 a loss.
		assertTrue(screen, screen.contains("-- row 0 --\nTextView: \u200bbenito_q"));
		assertTrue(screen, screen.contains("-- row 1 --\nTextView: \u200bdavid_r"));
		assertTrue(screen, screen.indexOf(history.getString(R.string.Ganaste)) < screen.indexOf("-- row 1 --"));
		assertTrue(screen, screen.indexOf(history.getString(R.string.Perdiste)) > screen.indexOf("-- row 1 --"));
		assertFalse(dialogShowing(history));

		ListView list = (ListView) history.findViewById(R.id.lvPartidasHist);
		// Clicking the first row asks for the board of game 106 with request code 4.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ShadowActivity.IntentForResult board = shadowOf(history).getNextStartedActivityForResult();
		assertEquals(Tablero.class.getName(), board.intent.getComponent().getClassName());
		assertEquals(106L, board.intent.getLongExtra("idPartida", 0));
		assertEquals(4, board.requestCode);
	}

	@Test
	public void withNoFinishedGamesTheNoHistoryDialogClosesTheScreen() throws Exception {
		storePlayer(3, "carla_t", "carla@correo.example", CARLA_PASSWORD);
		// Player 3 has no finished games, so a message dialog shows; its OK button finishes the
		// screen with RESULT_OK.
		HistorialPartidas history = load(HistorialPartidas.class, null);

		assertTrue(dialogShowing(history));
		String screen = String.join("\n", AppDriver.screen(history));
		assertTrue(screen, screen.contains(history.getString(R.string.NoTienesPartidasHistorial)));
		history.messageDialog.findViewById(R.id.btOkPM).performClick();
		assertTrue(history.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());
	}

	@Test
	public void historyErrorsShowTheirMessagesAndBackDuringTheLoadDoesNotCrash() throws Exception {
		// A wrong stored password gives the invalid-user toast.
		storePlayer(1, "ana_prueba", "ana@correo.example", "clave-equivocada");
		HistorialPartidas history = load(HistorialPartidas.class, null);
		assertEquals(history.getString(R.string.MSG_ERROR_USUARIO_NO_VALIDO), ShadowToast.getTextOfLatestToast());

		storePlayer(1, "ana_prueba", "ana@correo.example", ANA_PASSWORD);
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		history = Robolectric.buildActivity(HistorialPartidas.class).setup().get();
		// The progress dialog is created during the load, so the loop idles the looper for up to
		// 1000 rounds of 5 ms until the dialog exists.
		for (int i = 0; i < 1000 && history.progressDialog == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		// Only the up event is sent; the load still ends and the list still receives both rows.
		history.progressDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settleThreads(before);
		assertFalse(dialogShowing(history));
		assertEquals(2, ((ListView) history.findViewById(R.id.lvPartidasHist)).getAdapter().getCount());

		server.stop();
		server = null;
		history = load(HistorialPartidas.class, null);
		assertEquals(history.getString(R.string.MSG_ERROR_COMUNICACION), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theHistoryRowsReachTheListOnTheUiThreadAndLeavingEndsTheLoad() throws Exception {
		storePlayer(1, "ana_prueba", "ana@correo.example", ANA_PASSWORD);
		// With the server stopped the first load gets nothing. The task is then run by hand on a
		// plain thread after a restart: it fills items, but the adapter keeps zero rows until the
		// main looper runs the notice that settle processes.
		server.stop();
		HistorialPartidas history = load(HistorialPartidas.class, null);
		server = AppDriver.startServer();
		Thread load = new Thread(new HistoryLoadTask(history));
		load.start();
		load.join(20000);
		assertEquals(2, history.items.size());
		assertEquals("the list changes only with its notice", 0, history.adapter.getCount());
		AppDriver.settle(15000);
		assertEquals(2, history.adapter.getCount());

		// After finish the task is run again and must end within the join rather than stay
		// waiting.
		history.finish();
		load = new Thread(new HistoryLoadTask(history));
		load.start();
		load.join(20000);
		assertFalse("the load stops waiting for a dialog the screen no longer has", load.isAlive());
	}

	// ---- Rankings ----

	private static List<String> rows(Activity activity, int tableId) {
		TableLayout table = (TableLayout) activity.findViewById(tableId);
		List<String> rows = new ArrayList<String>();
		// Starts at child 1 to skip the header row, and joins the first three cells as rank, name
		// and wins, for example "1 name 7".
		for (int i = 1; i < table.getChildCount(); i++) {
			TableRow row = (TableRow) table.getChildAt(i);
			rows.add(((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(1)).getText() + " "
					+ ((TextView) row.getChildAt(2)).getText());
		}
		return rows;
	}

	@Test
	public void rankingsShowTheFourTablesOfWins() throws Exception {
		storePlayer(1, "ana_prueba", "ana@correo.example", ANA_PASSWORD);
		MainActivity main = startMain();
		openMenuItem(main, R.id.opRankings);
		Rankings rankings = follow(main, Rankings.class, 12);

		// The four tables are friends' games, friends' challenges, all games and all challenges;
		// the friends-games none label is hidden because that table has a row.
		assertEquals(Arrays.asList("1 ana_prueba 1"), rows(rankings, R.id.tablaAmPartidasRK));
		assertEquals(Arrays.asList("1 benito_q 7", "2 ana_prueba 3"), rows(rankings, R.id.tablaAmRetosRK));
		assertEquals(Arrays.asList("1 ana_prueba 1", "2 david_r 1"), rows(rankings, R.id.tablaTPartidasRK));
		assertEquals(Arrays.asList("1 benito_q 7", "2 ana_prueba 3"), rows(rankings, R.id.tablaTRetosRK));
		assertEquals(View.GONE, rankings.findViewById(R.id.txtAmNoPartidasRK).getVisibility());
		assertFalse(dialogShowing(rankings));
	}

	@Test
	public void anEmptyRankingShowsItsNoneLabel() throws Exception {
		storePlayer(3, "carla_t", "carla@correo.example", CARLA_PASSWORD);
		// For player 3 both friends tables are empty, so their none labels show and the games
		// title row is hidden, while the all-games table still has two rows.
		Rankings rankings = load(Rankings.class, null);

		assertEquals(View.VISIBLE, rankings.findViewById(R.id.txtAmNoPartidasRK).getVisibility());
		assertEquals(View.GONE, rankings.findViewById(R.id.trTitAmPRK).getVisibility());
		assertEquals(View.VISIBLE, rankings.findViewById(R.id.txtAmNoRetosRK).getVisibility());
		assertEquals(0, rows(rankings, R.id.tablaAmRetosRK).size());
		assertEquals(View.GONE, rankings.findViewById(R.id.txtTNoPartidasRK).getVisibility());
		assertEquals(2, rows(rankings, R.id.tablaTPartidasRK).size());
	}

	@Test
	public void rankingErrorsShowTheirMessages() throws Exception {
		storePlayer(1, "ana_prueba", "ana@correo.example", "clave-equivocada");
		Rankings rankings = load(Rankings.class, null);
		// A wrong password here gives TuUsuarioNoValido, a different message from the one the
		// history screen shows; a stopped server gives the communication error with no dialog left
		// open.
		assertEquals(rankings.getString(R.string.TuUsuarioNoValido), ShadowToast.getTextOfLatestToast());

		server.stop();
		server = null;
		rankings = load(Rankings.class, null);
		assertEquals(rankings.getString(R.string.MSG_ERROR_COMUNICACION), ShadowToast.getTextOfLatestToast());
		assertFalse(dialogShowing(rankings));
	}

	// ---- Settings ----

	private static void fill(Activity activity, String name, String email, String password1, String password2) {
		((EditText) activity.findViewById(R.id.edNombrePf)).setText(name);
		((EditText) activity.findViewById(R.id.edEmailPf)).setText(email);
		((EditText) activity.findViewById(R.id.edPassword1Pf)).setText(password1);
		((EditText) activity.findViewById(R.id.edPassword2Pf)).setText(password2);
	}

	@Test
	public void savedSettingsReturnAndTheMainScreenRestartsWithThem() throws Exception {
		storePlayer(1, "ana_prueba", "ana@correo.example", ANA_PASSWORD);
		MainActivity main = startMain();
		openMenuItem(main, R.id.opConfiguracion);
		Preferencias settings = follow(main, Preferencias.class, 11);

		// The fields start from the stored session: name, address and both checked boxes, with
		// friends-only unchecked.
		assertEquals("ana_prueba", ((EditText) settings.findViewById(R.id.edNombrePf)).getText().toString());
		assertEquals("ana@correo.example", ((EditText) settings.findViewById(R.id.edEmailPf)).getText().toString());
		assertTrue(((CheckBox) settings.findViewById(R.id.cbNotificacionesPf)).isChecked());
		assertFalse(((CheckBox) settings.findViewById(R.id.cbInvitadoSoloAmigosPf)).isChecked());
		assertTrue(((CheckBox) settings.findViewById(R.id.cbOcultarBloqueadosPf)).isChecked());

		fill(settings, "ana_nueva", "ana.nueva@correo.example", "nueva12", "nueva12");
		((CheckBox) settings.findViewById(R.id.cbInvitadoSoloAmigosPf)).setChecked(true);
		click(settings, R.id.btGuardarPf);

		assertEquals(settings.getString(R.string.TusCambiosGuardados), ShadowToast.getTextOfLatestToast());
		assertFalse(dialogShowing(settings));
		assertFalse(settings.saveThread != null && settings.saveThread.isAlive());
		assertTrue(settings.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		GamePreferences stored = new GamePreferences(RuntimeEnvironment.getApplication());
		assertEquals("ana_nueva", stored.playerName);
		assertEquals("ana.nueva@correo.example", stored.email);
		// The new password is stored as AppUtils.sha1 of the typed text, and friends-only is
		// stored locally as well as sent to the server.
		assertEquals(AppUtils.sha1("nueva12"), stored.password);
		assertTrue(stored.friendsOnly);
		assertEquals("friends only reaches the server beside a new e-mail", 1, server.invitePolicyOf(1));

		Intent restart = main.getIntent();
		// The intent names Preferencias, the screen main asked for; on RESULT_OK main finishes and
		// starts its own intent again.
		shadowOf(main).receiveResult(new Intent(main, Preferencias.class), Activity.RESULT_OK, shadowOf(settings).getResultIntent());
		assertTrue(main.isFinishing());
		assertEquals(restart.getComponent(), shadowOf(main).getNextStartedActivity().getComponent());
		MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
		AppDriver.settle(15000);
		// The restarted screen shows the new name, and its rival list loads, which needs the
		// server to accept the new password.
		assertEquals("\u200b ana_nueva", ((TextView) restarted.findViewById(R.id.txtNombreJugMain)).getText().toString());
		String screen = String.join("\n", AppDriver.screen(restarted));
		assertTrue("the stand-in took the new password: " + screen, screen.contains("benito_q"));
	}

	@Test
	public void settingsAreCheckedBeforeAnythingIsSent() throws Exception {
		storePlayer(1, "ana_prueba", "ana@correo.example", ANA_PASSWORD);
		Preferencias settings = load(Preferencias.class, null);
		// Each row holds name, address, first password, second password and the name of the
		// expected string resource, resolved with getIdentifier. An empty second password against
		// a filled first one counts as a mismatch.
		String[][] cases = {
				{"", "ana@correo.example", "", "", "MSG_NOMBRE_JUGADOR_VACIO"},
				{"ana", "ana@correo.example", "", "", "MSG_NUEVO_JUGADOR_NO_VALIDO"},
				{"ana_prueba", "ana@correo.example", "nueva12", "nueva13", "MSG_PASSWORDS_DIFERENTES"},
				{"ana_prueba", "ana@correo.example", "nueva12", "", "MSG_PASSWORDS_DIFERENTES"},
				{"ana_prueba", "ana@correo.example", "ab", "ab", "MSG_PASSWORD_NO_VALIDO"},
				{"ana_prueba", "correo", "", "", "MSG_EMAIL_NO_VALIDO"},
		};
		for (String[] c : cases) {
			fill(settings, c[0], c[1], c[2], c[3]);
			click(settings, R.id.btGuardarPf);
			int message = settings.getResources().getIdentifier(c[4], "string", settings.getPackageName());
			assertEquals(c[0] + "/" + c[1] + "/" + c[2] + "/" + c[3], settings.getString(message), ShadowToast.getTextOfLatestToast());
		}
		// No case started a save thread, so every check ran locally.
		assertNull(settings.saveThread);

		ShadowToast.reset();
		// Typing the current password again with unchanged name and address skips the save
		// entirely: no thread, no toast, and the screen stays open.
		fill(settings, "ana_prueba", "ana@correo.example", "ana1234", "ana1234");
		click(settings, R.id.btGuardarPf);
		assertNull("the current password again is no change", settings.saveThread);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(settings.isFinishing());
	}

	@Test
	public void refusedSettingsShowTheServersReason() throws Exception {
		storePlayer(1, "ana_prueba", "ana@correo.example", ANA_PASSWORD);
		Preferencias settings = load(Preferencias.class, null);
		// Each row holds name, address and the string resource the server's refusal should show;
		// passwords stay empty.
		String[][] cases = {
				{"ana_prueba", "benito@correo.example", "MSG_EMAIL_DUPLICADO"},
				{"benito_q", "ana@correo.example", "MSG_NUEVO_JUGADOR_DUPLICADO"},
				{"ana_prueba", "ana@correo.x", "MSG_EMAIL_NO_VALIDO"},
		};
		for (String[] c : cases) {
			// Reset before each case so that assertNotNull proves this click started a save.
			settings.saveThread = null;
			fill(settings, c[0], c[1], "", "");
			click(settings, R.id.btGuardarPf);
			assertNotNull(c[1], settings.saveThread);
			int message = settings.getResources().getIdentifier(c[2], "string", settings.getPackageName());
			assertEquals(c[0] + "/" + c[1], settings.getString(message), ShadowToast.getTextOfLatestToast());
			assertFalse(dialogShowing(settings));
			assertFalse(settings.isFinishing());
		}
		// After all three refusals the stored name is still the original.
		assertEquals("ana_prueba", new GamePreferences(RuntimeEnvironment.getApplication()).playerName);
	}

	// ---- Info ----

	@Test
	public void infoLoadsItsPageAndTheLocationButtonOpensTheMap() throws Exception {
		storePlayer(1, "ana_prueba", "ana@correo.example", ANA_PASSWORD);
		MainActivity main = startMain();
		main.findViewById(R.id.btInfo1Main).performClick();
		Info1 info = follow(main, Info1.class, 9);

		// The info screen loads its page in the WebView, and the location button starts an
		// ACTION_VIEW intent for the map address.
		assertEquals("http://www.trivia-site.example/trivial_info/", shadowOf(info.webView).getLastLoadedUrl());
		assertFalse(dialogShowing(info));
		info.findViewById(R.id.btUbicacionInf).performClick();
		Intent map = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		assertEquals("http://mapsengine.google.com/map/embed?mid=YOUR_MAP_ID", map.getDataString());
	}

	/** Back as the activity gets it when no view takes the key (the stub WebView would take it). */
	private static void pressBack(Activity activity) {
		// The event is dispatched to the activity as its own callback, and one DispatcherState is
		// shared so the up event counts as the end of the tracked down event.
		KeyEvent.DispatcherState state = new KeyEvent.DispatcherState();
		new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK).dispatch(activity, state, activity);
		new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK).dispatch(activity, state, activity);
	}

	@Test
	public void infoLeavesByItsMenuAndByBackFromItsHomePage() throws Exception {
		// The exit menu item finishes the screen.
		Info1 info = load(Info1.class, null);
		info.onCreateOptionsMenu(new PopupMenu(info, info.webView).getMenu());
		shadowOf(info).clickMenuItem(R.id.opSalir);
		assertTrue(info.isFinishing());

		info = load(Info1.class, null);
		// A two-entry history lets the first back go to the previous page without finishing; the
		// second back, from the home page, finishes with RESULT_OK.
		shadowOf(info.webView).pushEntryToHistory("http://www.trivia-site.example/trivial_info/");
		info.webView.loadUrl("http://www.trivia-site.example/trivial_info/contacto.html");
		shadowOf(info.webView).pushEntryToHistory("http://www.trivia-site.example/trivial_info/contacto.html");
		pressBack(info);
		assertFalse(info.isFinishing());
		assertEquals("http://www.trivia-site.example/trivial_info/", info.webView.getUrl());

		pressBack(info);
		assertTrue(info.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
	}
}
