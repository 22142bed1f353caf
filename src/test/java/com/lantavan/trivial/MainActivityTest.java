/*
 * Drives MainActivity under Robolectric against the per-test game server and checks the game list,
 * its dialogs, menu, toasts and the screens it opens. It also checks a few parsers, comparators
 * and the HTTP helper the screen uses. Most tests call start, which stores a player, launches from
 * the launcher intent and settles background work. The helpers then read each row as text, find
 * rows by that text, and answer dialogs by their button ids. Tests that stop the server early set
 * the field to null, so stopServer skips it.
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
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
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

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Password start stores for player 1; the server accepts it. aRefusedPasswordLogsThePlayerOut
	 * passes a different one.
	 */
	private static final String ANA = "de1ed20aab761e662d1346b81b03952960066edb";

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
	 * The same preferences file that GamePreferences and the screen read.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
	}

	private static MainActivity start(long playerId, String password) throws InterruptedException {
		// With id 0 no player is stored, so the screen starts with the register and recover
		// buttons.
		if (playerId != 0) {
			AppDriver.storePlayer(playerId, "ana_prueba", password);
		}
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		// Waits for the start-up requests to finish before the test inspects the screen.
		AppDriver.settle(15000);
		return activity;
	}

	/** Each row of the game list as the user reads it: header title, or name / state. */
	private static List<String> rows(MainActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.lvPartidasMain);
		List<String> rows = new ArrayList<String>();
		// A hidden list yields an empty result, because the loop condition fails before the first
		// row.
		for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			String text = "";
			// Visible texts among separator, name and winner are joined with " / ". For example, a
			// header gives "Invitaciones" and a game gives "benito_q / Jugando"; zero-width spaces
			// are removed and text trimmed.
			for (int id : new int[] {R.id.txtSeparadorP, R.id.txtNomJugadorItemP, R.id.txtGanadorItemP}) {
				TextView view = (TextView) row.findViewById(id);
				if (view.getVisibility() == View.VISIBLE) {
					text += (text.length() > 0 ? " / " : "") + view.getText().toString().replace("\u200b", "").trim();
				}
			}
			rows.add(text);
		}
		return rows;
	}

	private static int position(MainActivity activity, String row) {
		List<String> rows = rows(activity);
		// Fails with the full row list in the message when the row is absent.
		assertTrue(row + " in " + rows, rows.contains(row));
		return rows.indexOf(row);
	}

	private static View rowView(MainActivity activity, String row) {
		ListView list = (ListView) activity.findViewById(R.id.lvPartidasMain);
		return list.getAdapter().getView(position(activity, row), null, list);
	}

	private static void tap(MainActivity activity, String row) {
		ListView list = (ListView) activity.findViewById(R.id.lvPartidasMain);
		int position = position(activity, row);
		// Clicks a freshly built row view at the row's position, passing the position again as its
		// id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static void touchDelete(MainActivity activity, String row) {
		// Only the down event is sent; the tests expect that to open the confirmation.
		rowView(activity, row).findViewById(R.id.btBorrarItemP).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	private static void menu(MainActivity activity, int item) {
		// The PopupMenu only supplies an empty Menu for the activity to fill, so the test can
		// check that the item exists before clicking it through the shadow.
		Menu menu = new PopupMenu(activity, activity.findViewById(R.id.rlMain)).getMenu();
		activity.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(item));
		shadowOf(activity).clickMenuItem(item);
	}

	private static String text(Dialog dialog, int viewId) {
		// Zero-width spaces in dialog texts are dropped before comparing.
		return ((TextView) dialog.findViewById(viewId)).getText().toString().replace("\u200b", "");
	}

	/** Answers the yes/no dialog on screen, which must ask the given question. */
	private static void answer(MainActivity activity, int question, boolean yes) throws InterruptedException {
		Dialog dialog = AppDriver.dialogWith(R.id.btSiMsgSN);
		assertNotNull(dialog);
		assertEquals(activity.getString(question), text(dialog, R.id.txtMensajeMsgSN));
		// Clicks Yes or No; settling afterwards lets the request started by Yes finish.
		dialog.findViewById(yes ? R.id.btSiMsgSN : R.id.btNoMsgSN).performClick();
		AppDriver.settle(15000);
	}

	private static void back(Dialog dialog) {
		// Sends only a key-up for back; the dialogs are expected to close on it.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void withoutAStoredPlayerOffersToRegisterOrRecoverAndSwallowsTheMenuKey() throws Exception {
		MainActivity activity = start(0, null);

		assertEquals(View.VISIBLE, activity.findViewById(R.id.btNuevoJugMain).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btRecuperaJugMain).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.lvPartidasMain).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.btNuevaPartMain).getVisibility());
		// onKeyUp returns true, so the menu key is consumed when no player is stored.
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
	}

	@Test
	public void withoutAConnectionOnlyTheConnectionErrorShows() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network, so start-up stops at the connection error.
		shadowOf(connectivity).setActiveNetworkInfo(null);

		MainActivity activity = start(1, ANA);

		assertEquals(activity.getString(R.string.MSG_ERROR_CONEXION), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(R.id.lvPartidasMain).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.btNuevoJugMain).getVisibility());
	}

	@Test
	public void aStoredPlayerSeesInvitationsGamesAndFinishedGamesAfterTheSplash() throws Exception {
		MainActivity activity = start(1, ANA);

		// The name is shown after a zero-width space and a space.
		assertEquals("\u200b ana_prueba", ((TextView) activity.findViewById(R.id.txtNombreJugMain)).getText().toString());
		// Rows come in three groups, each under its header: invitations, games in progress,
		// finished games.
		assertEquals(Arrays.asList("Invitaciones", "david_r / 'david_r' te ha retado", "carla_t / Esperando respuesta",
				"Partidas en curso", "benito_q / Jugando", "carla_t / Jugando", "FALLOS:5 / Jugando",
				"Partidas terminadas", "benito_q / Ganaste", "david_r / Perdiste"), rows(activity));
		assertTrue(((TextView) rowView(activity, "benito_q / Ganaste").findViewById(R.id.txtFechaItemP)).getText().toString().startsWith("\u200bhace "));
		assertEquals(View.GONE, activity.findViewById(R.id.btNuevoJugMain).getVisibility());
		// The splash is the first dialog shown and has been hidden by the time start returns.
		Dialog splash = ShadowDialog.getShownDialogs().get(0);
		assertEquals(activity.getString(R.string.tituloApp), text(splash, R.id.txtTituloSpl));
		assertFalse(splash.isShowing());
		// the board squares, for the board screen
		assertEquals(4, prefs().getInt("idtipo1", 0));
		assertEquals("Mitología", prefs().getString("nomcat1", null));
		assertEquals(5, prefs().getInt("idcategoriamaquina5", 0));
		assertEquals(2, prefs().getInt("idtipo30", 0));
		assertTrue(prefs().contains("x1") && prefs().contains("yo30"));
	}

	@Test
	public void eachRowShowsItsTurnAndWedges() throws Exception {
		MainActivity activity = start(1, ANA);

		View myTurn = rowView(activity, "benito_q / Jugando");
		// The background resource marks each state: turn on, turn off, invitation and finished.
		// The wedge images show which categories each side holds.
		assertEquals(R.drawable.partida_turnoon, shadowOf(myTurn.getBackground()).getCreatedFromResId());
		assertEquals(View.VISIBLE, myTurn.findViewById(R.id.imgAnforaJC1P).getVisibility());
		assertEquals(View.GONE, myTurn.findViewById(R.id.imgAnforaJC2P).getVisibility());
		assertEquals(View.VISIBLE, myTurn.findViewById(R.id.imgAnforaRC2P).getVisibility());
		assertEquals(View.GONE, myTurn.findViewById(R.id.imgAnforaRC1P).getVisibility());
		assertEquals(R.drawable.partida_turnooff, shadowOf(rowView(activity, "carla_t / Jugando").getBackground()).getCreatedFromResId());
		View machine = rowView(activity, "FALLOS:5 / Jugando");
		assertEquals(View.VISIBLE, machine.findViewById(R.id.imgAnforaJ1P).getVisibility());
		assertEquals(View.GONE, machine.findViewById(R.id.imgAnforaR1P).getVisibility());
		View invitation = rowView(activity, "carla_t / Esperando respuesta");
		assertEquals(R.drawable.partida_invitacion, shadowOf(invitation.getBackground()).getCreatedFromResId());
		assertEquals(View.GONE, invitation.findViewById(R.id.imgAnforaJ1P).getVisibility());
		assertEquals(R.drawable.partida_terminada, shadowOf(rowView(activity, "david_r / Perdiste").getBackground()).getCreatedFromResId());
	}

	@Test
	public void theHelpOpensAfterTheFirstLoadUntilItIsDismissedOnce() throws Exception {
		MainActivity activity = start(1, ANA);
		Dialog help = AppDriver.dialogWith(R.id.btOkAMA);
		assertNotNull(help);
		help.findViewById(R.id.btOkAMA).performClick();
		assertFalse(help.isShowing());
		// Dismissing the help stores ayudaMain = 1, which stops it opening on the next start.
		assertEquals(1, prefs().getInt("ayudaMain", 0));
		// Finishes the first activity so the next start is a fresh launch.
		activity.finish();

		activity = start(1, ANA);
		assertNull(AppDriver.dialogWith(R.id.btOkAMA));
		activity.findViewById(R.id.btAyudaMain).performClick();
		help = AppDriver.dialogWith(R.id.btOkAMA);
		assertNotNull(help);
		back(help);
		assertFalse(help.isShowing());
	}

	@Test
	public void newFriendsOpenTheirMessage() throws Exception {
		MainActivity activity = start(1, ANA);

		Dialog message = AppDriver.dialogWith(R.id.btOkPM);
		assertNotNull(message);
		assertEquals(activity.getString(R.string.NuevosAmigos), text(message, R.id.txtMensajePM));
		message.findViewById(R.id.btOkPM).performClick();
		assertFalse(message.isShowing());
	}

	@Test
	public void maintenanceShowsItsToastAndNoList() throws Exception {
		server.setMaintenance(true);

		MainActivity activity = start(1, ANA);

		assertEquals(activity.getString(R.string.MSG_ERROR_MANTENIMIENTO), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(R.id.lvPartidasMain).getVisibility());
	}

	@Test
	public void aRefusedPasswordLogsThePlayerOut() throws Exception {
		MainActivity activity = start(1, "clave-equivocada");

		assertEquals(activity.getString(R.string.TuUsuarioNoValido), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btNuevoJugMain).getVisibility());
	}

	@Test
	public void acceptingAReceivedInvitationMakesItAGameInProgress() throws Exception {
		MainActivity activity = start(1, ANA);

		tap(activity, "david_r / 'david_r' te ha retado");
		// Answering No closes the dialog and leaves the invitation in place.
		answer(activity, R.string.QuieresAceptarInvitacion, false);
		assertNull(AppDriver.dialogWith(R.id.btSiMsgSN));
		assertTrue(rows(activity).contains("david_r / 'david_r' te ha retado"));

		tap(activity, "david_r / 'david_r' te ha retado");
		answer(activity, R.string.QuieresAceptarInvitacion, true);

		// The accepted game joins the end of the games in progress.
		assertEquals(Arrays.asList("Invitaciones", "carla_t / Esperando respuesta",
				"Partidas en curso", "benito_q / Jugando", "carla_t / Jugando", "FALLOS:5 / Jugando", "david_r / Jugando",
				"Partidas terminadas", "benito_q / Ganaste", "david_r / Perdiste"), rows(activity));
	}

	@Test
	public void invitationsAreRefusedWithTheDeleteButtonAndWithdrawnWithATap() throws Exception {
		MainActivity activity = start(1, ANA);

		touchDelete(activity, "david_r / 'david_r' te ha retado");
		answer(activity, R.string.QuieresCancelarInvitacion, true);
		assertFalse(rows(activity).contains("david_r / 'david_r' te ha retado"));

		tap(activity, "carla_t / Esperando respuesta");
		// a fresh dialog, even after an earlier "Sí"
		assertEquals(View.INVISIBLE, AppDriver.dialogWith(R.id.btSiMsgSN).findViewById(R.id.pbMsgSN).getVisibility());
		answer(activity, R.string.QuieresCancelarInvitacion, true);

		// With no invitations left, the Invitaciones header disappears too.
		assertEquals(Arrays.asList("Partidas en curso", "benito_q / Jugando", "carla_t / Jugando", "FALLOS:5 / Jugando",
				"Partidas terminadas", "benito_q / Ganaste", "david_r / Perdiste"), rows(activity));
	}

	@Test
	public void abandoningAGameGivesItToTheRival() throws Exception {
		MainActivity activity = start(1, ANA);

		touchDelete(activity, "benito_q / Jugando");
		answer(activity, R.string.QuieresCancelarPartida, true);

		assertFalse(rows(activity).contains("benito_q / Jugando"));
		// After abandoning, the game appears among finished games as lost.
		assertTrue(rows(activity).contains("benito_q / Perdiste"));
	}

	@Test
	public void finishedGamesAreDeletedOneByOneOrAllAtOnce() throws Exception {
		MainActivity activity = start(1, ANA);

		touchDelete(activity, "david_r / Perdiste");
		answer(activity, R.string.QuieresBorrarPartida, true);
		// After the delete, rows 7 and 8 are the finished header and the one finished game left.
		// The first seven rows are unchanged: 3 in invitations and 4 in progress.
		assertEquals(Arrays.asList("Partidas terminadas", "benito_q / Ganaste"), rows(activity).subList(7, 9));

		menu(activity, R.id.opLimpiar);
		// The menu item deletes every finished game, header included.
		answer(activity, R.string.QuieresBorrarPartidasAnteriores, true);
		assertEquals(Arrays.asList("Invitaciones", "david_r / 'david_r' te ha retado", "carla_t / Esperando respuesta",
				"Partidas en curso", "benito_q / Jugando", "carla_t / Jugando", "FALLOS:5 / Jugando"), rows(activity));

		// with no finished games left, the menu item asks nothing
		menu(activity, R.id.opLimpiar);
		// No dialog appears when there are no finished games to clear.
		assertNull(AppDriver.dialogWith(R.id.btSiMsgSN));
	}

	@Test
	public void removingTheLastGamesHidesTheList() throws Exception {
		// Player 4 has one invitation and one finished game; removing both empties the list.
		MainActivity activity = start(4, "5ad7ac9412efd3cb9bc0fa558b7b880443ec30bd");
		assertEquals(Arrays.asList("Invitaciones", "ana_prueba / Esperando respuesta", "Partidas terminadas", "ana_prueba / Ganaste"), rows(activity));

		tap(activity, "ana_prueba / Esperando respuesta");
		answer(activity, R.string.QuieresCancelarInvitacion, true);
		touchDelete(activity, "ana_prueba / Ganaste");
		answer(activity, R.string.QuieresBorrarPartida, true);

		// With no games left, the list itself is hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.lvPartidasMain).getVisibility());
	}

	@Test
	public void aChangeTheServerDoesNotConfirmShowsTheCommunicationError() throws Exception {
		MainActivity activity = start(1, ANA);
		// Stops the server after start-up, so the next request fails; setting the field to null
		// keeps stopServer from stopping it twice.
		server.stop();
		server = null;

		tap(activity, "david_r / 'david_r' te ha retado");
		answer(activity, R.string.QuieresAceptarInvitacion, true);

		assertEquals(activity.getString(R.string.MSG_ERROR_COMUNICACION), ShadowToast.getTextOfLatestToast());
		// A failed accept leaves the invitation as it was.
		assertTrue(rows(activity).contains("david_r / 'david_r' te ha retado"));
	}

	@Test
	public void aChangeMadeInTheBackgroundReachesTheListOnlyWithItsNotice() throws Exception {
		MainActivity activity = start(1, ANA);
		int shown = activity.adapter.getCount();
		// removeGame reads the row index and action from these fields; here they remove the last
		// row.
		activity.selectedIndex = shown - 1;
		activity.action = "borrapartida";
		// Runs removeGame off the main thread, as the screen's own background work would.
		Thread change = new Thread(() -> MainActivity.removeGame(activity));
		change.start();
		change.join(20000);
		// The backing items lose the row at once, but the adapter still reports the old count,
		// since nothing has told it of the change.
		assertEquals(shown - 1, activity.items.size());
		assertEquals(shown, activity.adapter.getCount());
	}

	@Test
	public void theGameListReadsEachRecordByPosition() {
		GameList list = new GameList();
		// Records are key%value# pairs. A record's first key names its kind (hisid finished,
		// casnum square, ptid playing, invid invitation), and the x% values after it are read by
		// position. Adding or dropping a value shifts every later field, and the assertions below
		// pin where each one lands.
		list.parseResponse("ck%c1#ex%0#vt%7#mnt%false#namg%0#"
				+ "hisid%9#x%Eva#x%2024-01-01 10:00:00#x%5#x%3#x%1,1,1,1,1#x%maquina#x%12#"
				+ "casnum%1#x%4#x%-1#x%Mitología#x%Categoría#x%0#x%#"
				+ "ptid%7#x%Eva#x%2024-01-02 10:00:00#x%1#x%1#x%1,0,0,0,0#x%0,0,1,0,0#x%1#x%1#x%1#x%4#"
				+ "invid%8#x%#x%2024-01-03 10:00:00#x%2#x%2#x%0,0,0,0,0#x%0,0,0,0,0#x%0#x%1#x%0#");

		assertEquals("c1", list.checkKey);
		assertEquals("7", list.boardVersion);
		assertEquals("0", ((Tile) list.squares.get(0)).getMachineCategoryName());
		QuestionCard finished = (QuestionCard) list.historyGames.get(0);
		assertEquals("9 Eva 5 3 maquina 8", finished.id + " " + finished.rivalName + " " + finished.creatorId + " " + finished.status + " " + finished.rivalWedges + " " + finished.failsLeft);
		QuestionCard playing = (QuestionCard) list.activeGames.get(0);
		assertEquals("7 1 1 16", playing.id + " " + playing.unread + " " + playing.myTurn + " " + playing.failsLeft);
		QuestionCard invitation = (QuestionCard) list.invitations.get(0);
		assertEquals("8 0 1 2", invitation.id + " " + invitation.rivalName + " " + invitation.sentByMe + " " + invitation.status);
	}

	@Test
	public void aReplyWhoseLastValueIsEmptyStillParses() {
		ResultReply result = new ResultReply();
		// Replies ending in a key with an empty value, such as "ex%", still parse; the numeric
		// field reads 0.
		result.parseReply("ck%c1#ex%");
		assertEquals("c1 0", result.cookie + " " + result.exitCode);
		ServerReply search = new ServerReply();
		search.parseReply("ck%c1#ex%0#ac%");
		assertEquals("c1 0", search.cookie + " " + search.gameId);
		ProfileReply profile = new ProfileReply();
		profile.parseReply("ck%c1#ex%0#id%");
		assertEquals("c1 0 0", profile.cookie + " " + profile.exitCode + " " + profile.userId);
	}

	@Test
	public void equalRanksSortAsEqualBothWays() {
		GameItem first = new GameItem(RuntimeEnvironment.getApplication(), 1);
		GameItem second = new GameItem(RuntimeEnvironment.getApplication(), 2);
		// Items built with 1 and 2 compare as 0 in both the ascending and descending comparator.
		assertEquals(0, GameItem.ascendingComparator.compare(first, second));
		assertEquals(0, GameItem.descendingComparator.compare(second, first));
	}

	@Test
	public void aRequestThatGetsNoJsonReturnsNothingRatherThanThePreviousAnswer() throws Exception {
		List<NameValuePair> params = Arrays.<NameValuePair>asList(
				new BasicNameValuePair("data", Crypto.encode(new Crypto().encrypt("p:x;ij:1;a:listado;c:c1"))));
		String list = "http://www.trivia-server.example/trivial/jugador_partidas.php";
		// A good answer, then an address returning no JSON, then a good answer again. The null in
		// between shows that a failed call does not return the previous result.
		assertNotNull(JsonHttpClient.executeRequest(list, "POST", params));
		assertNull(JsonHttpClient.executeRequest("http://www.trivia-server.example/trivial/ninguno.php", "POST", params));

		assertNotNull(JsonHttpClient.executeRequest(list, "POST", params));
		server.stop();
		server = null;
		// With the server stopped, the call returns null rather than the last good answer.
		assertNull(JsonHttpClient.executeRequest(list, "POST", params));
	}

	@Test
	public void theStatisticsShowWhatTheServerCounts() throws Exception {
		MainActivity activity = start(1, ANA);

		activity.findViewById(R.id.btEstadisticasMain).performClick();
		AppDriver.settle(15000);

		Dialog stats = AppDriver.dialogWith(R.id.btOkE);
		assertNotNull(stats);
		// Each line is won, lost and percent won. For example, 12 won and 4 lost give 12/16 = 75,
		// 8 and 8 give 50, and 3 won and 2 lost give 3/5 = 60.
		assertEquals("12 4 75", text(stats, R.id.txtCat1GE) + " " + text(stats, R.id.txtCat1PE) + " " + text(stats, R.id.txtCat1PorE));
		assertEquals("8 8 50", text(stats, R.id.txtCat5GE) + " " + text(stats, R.id.txtCat5PE) + " " + text(stats, R.id.txtCat5PorE));
		assertEquals("3 2 60", text(stats, R.id.txtRetosGE) + " " + text(stats, R.id.txtRetosPE) + " " + text(stats, R.id.txtRetosPorE));
		// one finished game won, one lost
		assertEquals("1 1 50", text(stats, R.id.txtPartidasGE) + " " + text(stats, R.id.txtPartidasPE) + " " + text(stats, R.id.txtPartidasPorE));
		stats.findViewById(R.id.btOkE).performClick();
		assertFalse(stats.isShowing());
	}

	@Test
	public void statisticsTheServerCannotGiveEndInTheCommunicationError() throws Exception {
		MainActivity activity = start(1, ANA);
		server.stop();
		server = null;

		activity.findViewById(R.id.btEstadisticasMain).performClick();
		AppDriver.settle(15000);

		assertEquals(activity.getString(R.string.MSG_ERROR_COMUNICACION), ShadowToast.getTextOfLatestToast());
		// No statistics dialog opens when the request fails.
		assertNull(AppDriver.dialogWith(R.id.btOkE));
	}

	@Test
	public void aboutOpensTheDevelopersPage() throws Exception {
		MainActivity activity = start(1, ANA);

		menu(activity, R.id.opAcercaDe);
		Dialog about = AppDriver.dialogWith(R.id.btOkAD);
		assertNotNull(about);
		about.findViewById(R.id.btLEDAD).performClick();
		// The developers button opens the site with a view intent.
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.trivia-site.example/", page.getDataString());
		about.findViewById(R.id.btOkAD).performClick();
		assertFalse(about.isShowing());

		menu(activity, R.id.opAcercaDe);
		back(about);
		assertFalse(about.isShowing());
	}

	@Test
	public void rateUsOpensTheStorePageFromTheMenuAndAfterTwentyStarts() throws Exception {
		MainActivity activity = start(1, ANA);
		// The first start counts one use, and fewer than twenty uses show no rating dialog.
		assertEquals(1, prefs().getInt("usos", 0));
		assertNull(AppDriver.dialogWith(R.id.btValorarVAL));

		menu(activity, R.id.opValoranos);
		Dialog rating = AppDriver.dialogWith(R.id.btValorarVAL);
		assertNotNull(rating);
		rating.findViewById(R.id.btValorarVAL).performClick();
		assertEquals("market://details?id=com.lantavan.trivial", shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(rating.isShowing());
		activity.finish();

		// Past twenty uses, the next start opens the rating dialog and sets the count to -1.
		prefs().edit().putInt("usos", 21).commit();
		activity = start(1, ANA);
		rating = AppDriver.dialogWith(R.id.btValorarVAL);
		assertNotNull(rating);
		assertEquals(-1, prefs().getInt("usos", 0));
		back(rating);
		assertFalse(rating.isShowing());
	}

	@Test
	public void theUpdateNoticeAndTheNewsShowOnce() throws Exception {
		// The stored news is ";"-separated. It is shown with each ";" as a newline, so ";Nuevas
		// preguntas;Torneo el lunes" reads "\nNuevas preguntas\nTorneo el lunes".
		prefs().edit().putInt("update", 1).putString("nuevasNotTxt", ";Nuevas preguntas;Torneo el lunes").commit();

		// No player is needed; both notices show at start and their keys are removed.
		MainActivity activity = start(0, null);

		assertFalse(prefs().contains("update") || prefs().contains("nuevasNotTxt"));
		Dialog update = AppDriver.dialogWith(R.id.btActualizarUPT);
		assertNotNull(update);
		update.findViewById(R.id.btActualizarUPT).performClick();
		assertEquals("market://details?id=com.lantavan.trivial", shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(update.isShowing());
		Dialog news = AppDriver.dialogWith(R.id.btOkPM);
		assertEquals("\nNuevas preguntas\nTorneo el lunes", text(news, R.id.txtMensajePM));
		back(news);
		assertFalse(news.isShowing());
	}

	@Test
	public void refreshRunsTheStartUpAgain() throws Exception {
		server.setMaintenance(true);
		MainActivity activity = start(1, ANA);
		assertEquals(View.GONE, activity.findViewById(R.id.lvPartidasMain).getVisibility());

		server.setMaintenance(false);
		// Refresh repeats the start-up; once maintenance is off, the ten rows of the full list
		// load.
		activity.findViewById(R.id.btActualizaMain).performClick();
		AppDriver.settle(15000);

		assertEquals(10, rows(activity).size());
	}

	@Test
	public void theButtonsAndMenuOpenTheirScreensAndComingBackReloads() throws Exception {
		MainActivity activity = start(1, ANA);
		ShadowActivity shadow = shadowOf(activity);

		activity.findViewById(R.id.btNuevaPartMain).performClick();
		ShadowActivity.IntentForResult newGame = shadow.getNextStartedActivityForResult();
		assertEquals(NuevaPartida.class.getName(), newGame.intent.getComponent().getClassName());
		// Each button and menu item starts its screen for a result with its own request code: new
		// game 2 (with accion 6), history 8, info 9, settings 11, rankings 12.
		assertEquals(2, newGame.requestCode);
		assertEquals(6, newGame.intent.getIntExtra("accion", 0));
		activity.findViewById(R.id.btHistorialMain).performClick();
		assertEquals(8, opened(shadow, HistorialPartidas.class));
		activity.findViewById(R.id.btInfo1Main).performClick();
		assertEquals(9, opened(shadow, Info1.class));
		menu(activity, R.id.opRankings);
		assertEquals(12, opened(shadow, Rankings.class));
		menu(activity, R.id.opConfiguracion);
		assertEquals(11, opened(shadow, Preferencias.class));

		// back from the history: the list is asked for again
		server.setMaintenance(true);
		// Maintenance is on, so the maintenance toast proves the list was requested again.
		shadow.receiveResult(new Intent(activity, HistorialPartidas.class), Activity.RESULT_OK, null);
		AppDriver.settle(15000);
		assertEquals(activity.getString(R.string.MSG_ERROR_MANTENIMIENTO), ShadowToast.getTextOfLatestToast());

		// back from the settings: the screen starts again
		shadow.receiveResult(new Intent(activity, Preferencias.class), Activity.RESULT_OK, null);
		// Coming back from settings finishes this screen and starts MainActivity anew.
		assertTrue(activity.isFinishing());
		assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}

	private static int opened(ShadowActivity shadow, Class<?> screen) {
		// Fails unless the next screen started for a result is the given class, and returns its
		// request code.
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		return started.requestCode;
	}

	@Test
	public void theStartRegistersTheDeviceWithThePlayersIdAndPassword() throws Exception {
		// Puts a GCM id in the library's preferences before start, so the start sends that id to
		// the server with player 1's id and password.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE).edit()
				.putString("regId", "local-prueba").commit();

		start(1, ANA);

		assertEquals("local-prueba", server.registrationOf(1));
	}
}
