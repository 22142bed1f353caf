/*
 * Robolectric tests that drive the new-game screen (NuevaPartida) from the main screen against a
 * local GameServer, with player id 1 stored in the session before each test. Each test reaches the
 * screen through the main screen's button. It then clicks views, list rows and the latest dialog,
 * and calls AppDriver.settle after each action so that background loads and posted UI work finish
 * before anything is asserted. The list helpers rebuild rows from the adapter, so assertions see
 * the adapter's content. Results the screen returns are handed back to the main activity so the
 * tests can check its lists.
 */
package com.lantavan.trivial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class NuevaPartidaTest {

	/**
	 * Started in setup; a test that stops it on purpose also sets it to null, so stopServer only
	 * stops a server that is still running.
	 */
	private GameServer server;
	private MainActivity main;
	/**
	 * Set by openNewGame and later passed to receiveResult, so the main activity takes a returned
	 * result as the answer to the request it made.
	 */
	private Intent newGameIntent;

	@Before
	public void startAsAna() throws InterruptedException {
		server = AppDriver.startServer();
		// Id 1 is the same id later passed to server.invitedEmails, so server-side records of this
		// session are read back under it.
		AppDriver.storePlayer(1, "ana_prueba", "de1ed20aab761e662d1346b81b03952960066edb");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppDriver.settle(15000);
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Takes the intent the main screen started on the click and builds the activity from it,
	 * overwriting newGameIntent on each call. As the first test shows, the first opening of a test
	 * shows the help dialog and a later one does not.
	 */
	private NuevaPartida openNewGame() throws InterruptedException {
		main.findViewById(R.id.btNuevaPartMain).performClick();
		newGameIntent = shadowOf(main).getNextStartedActivity();
		NuevaPartida np = Robolectric.buildActivity(NuevaPartida.class, newGameIntent).setup().get();
		AppDriver.settle(15000);
		return np;
	}

	private static void click(Activity activity, int id) throws InterruptedException {
		activity.findViewById(id).performClick();
		AppDriver.settle(15000);
	}

	/**
	 * Acts only on the most recently created dialog, so the caller must have just opened the
	 * dialog that holds the view.
	 */
	private static void clickInDialog(int id) throws InterruptedException {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		AppDriver.settle(15000);
	}

	/**
	 * The id check tells which dialog is the latest one; the result is false when no dialog has
	 * been created or the latest is hidden.
	 */
	private static boolean dialogShows(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Asks the adapter for a fresh row for each position instead of reading the ListView's
	 * children, so the names match the adapter's data even when nothing has been laid out.
	 */
	private static List<String> names(NuevaPartida np) {
		ListView list = (ListView) np.findViewById(R.id.lvJugadoresNP);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(text(list.getAdapter().getView(i, null, list), R.id.txtNomJugadorItemJ));
		}
		return names;
	}

	/**
	 * The name must be in the list: indexOf gives -1 otherwise, and that position would go to
	 * getView.
	 */
	private static View row(NuevaPartida np, String name) {
		ListView list = (ListView) np.findViewById(R.id.lvJugadoresNP);
		int position = names(np).indexOf(name);
		return list.getAdapter().getView(position, null, list);
	}

	private static void tap(NuevaPartida np, String name) throws InterruptedException {
		ListView list = (ListView) np.findViewById(R.id.lvJugadoresNP);
		int position = names(np).indexOf(name);
		// The position is passed both as the item position and as the row id.
		list.performItemClick(row(np, name), position, position);
		AppDriver.settle(15000);
	}

	private static int icon(NuevaPartida np, String name) {
		// Reads, through the drawable's shadow, the resource id the friendship button's image was
		// built from, so it can be compared with R.drawable constants.
		return shadowOf(((ImageButton) row(np, name).findViewById(R.id.btAmigoItemJ)).getDrawable()).getCreatedFromResId();
	}

	private static void friendshipMenu(NuevaPartida np, String name) throws InterruptedException {
		row(np, name).findViewById(R.id.btAmigoItemJ).performClick();
		AppDriver.settle(15000);
	}

	/**
	 * Joins the entry names of the visible buttons, in the fixed order of the array, into one
	 * space-separated string. For example, if only the block and cancel buttons show, it returns
	 * "btTxtBloquearEJ btTxtCancelarAmistadEJ"; trim drops the last space, and the result is empty
	 * when none show.
	 */
	private static String menuButtons() {
		Dialog menu = ShadowDialog.getLatestDialog();
		String shown = "";
		int[] ids = {R.id.btTxtAgregarEJ, R.id.btTxtBloquearEJ, R.id.btTxtDesbloquearEJ, R.id.btTxtCancelarAmistadEJ};
		for (int id : ids) {
			if (menu.findViewById(id).getVisibility() == View.VISIBLE) {
				shown += menu.getContext().getResources().getResourceEntryName(id) + " ";
			}
		}
		return shown.trim();
	}

	private static void back(Dialog dialog) {
		// A dialog acts on back at the up event that follows a tracked down event, so both events
		// are sent.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** The main screen's lines between the two section titles. */
	private String mainSection(String from, String to) {
		// Both titles must be on screen with "from" first; substring ends just before "to", so the
		// second title is not part of the result.
		String screen = String.join("\n", AppDriver.screen(main));
		return screen.substring(screen.indexOf(from), screen.indexOf(to));
	}

	@Test
	public void opensOnTheFriendsTheMainScreenFlaggedWithHelpThenOnThePreviousRivals() throws Exception {
		// The first opening lists friends and shows the help dialog; after back, the second
		// opening starts on previous rivals and never creates the help dialog.
		NuevaPartida np = openNewGame();

		assertEquals("[benito_q, carla_t]", names(np).toString());
		assertEquals(np.getString(R.string.JugadoresAmigos), text(np.getWindow().getDecorView(), R.id.txtEstadoNP));
		assertTrue(dialogShows(R.id.btOkANP));
		clickInDialog(R.id.btOkANP);
		assertFalse(np.helpDialog.isShowing());
		np.onBackPressed();
		assertTrue(np.isFinishing());

		NuevaPartida again = openNewGame();

		assertEquals("[carla_t, david_r, benito_q]", names(again).toString());
		assertEquals(again.getString(R.string.JugadoresHistorial), text(again.getWindow().getDecorView(), R.id.txtEstadoNP));
		assertNull(again.helpDialog);
	}

	@Test
	public void theListButtonsShowEachListWithTheFriendshipIcons() throws Exception {
		NuevaPartida np = openNewGame();
		clickInDialog(R.id.btOkANP);

		// The random list has no fixed order, so it is sorted before the comparison; the icons
		// below cover friend, request, no relation and blocked.
		click(np, R.id.btAleatorioNP);
		List<String> random = names(np);
		Collections.sort(random);
		assertEquals("[benito_q, carla_t, david_r, elena_m]", random.toString());
		assertEquals(np.getString(R.string.JugadoresAleatorios), text(np.getWindow().getDecorView(), R.id.txtEstadoNP));
		assertEquals(R.drawable.icono_jugador_amigo, icon(np, "benito_q"));
		assertEquals(R.drawable.icono_jugador_peticion, icon(np, "carla_t"));
		assertEquals(R.drawable.icono_jugador_hueco, icon(np, "david_r"));
		assertEquals(R.drawable.icono_jugador_bloqueado, icon(np, "elena_m"));

		click(np, R.id.btBloqueadosNP);
		assertEquals("[elena_m]", names(np).toString());
		assertEquals(np.getString(R.string.JugadoresBloqueados), text(np.getWindow().getDecorView(), R.id.txtEstadoNP));
		click(np, R.id.btRivalesAnterioresNP);
		assertEquals("[carla_t, david_r, benito_q]", names(np).toString());
		click(np, R.id.btAmigosNP);
		assertEquals("[benito_q, carla_t]", names(np).toString());
	}

	@Test
	public void aListLoadedInTheBackgroundReachesTheScreenOnlyWithItsRefresh() throws Exception {
		NuevaPartida np = openNewGame();
		clickInDialog(R.id.btOkANP);
		// Set before the search runs on a plain thread. The thread fills searchResults with four
		// players, but the adapter keeps its two rows because the refresh is posted to the main
		// looper, and the looper is not run here.
		np.showFriends = false;
		Thread search = new Thread(() -> NuevaPartida.searchPlayers(np));
		search.start();
		search.join(20000);
		assertEquals(4, np.searchResults.size());
		assertEquals(2, np.playerAdapter.getCount());
	}

	@Test
	public void searchingByNameNeedsThreeLettersAndFewSearchesAMinute() throws Exception {
		NuevaPartida np = openNewGame();
		clickInDialog(R.id.btOkANP);
		EditText search = (EditText) np.findViewById(R.id.edBuscarNP);

		search.setText("be");
		click(np, R.id.btBuscarNP);
		// Two letters are refused before any search is made.
		assertEquals(np.getString(R.string.DebesEscribirMinimo), ShadowToast.getTextOfLatestToast());

		search.setText("NIT");
		click(np, R.id.btBuscarNP);
		// An uppercase query still finds the single match.
		assertEquals("[benito_q]", names(np).toString());
		assertEquals(np.getString(R.string.Busqueda), text(np.getWindow().getDecorView(), R.id.txtEstadoNP));
		for (String name : new String[] {"car", "dav", "ele", "ana"}) {
			search.setText(name);
			click(np, R.id.btBuscarNP);
		}
		// The four searches in the loop raise no toast, so the latest toast is still the earlier
		// one. With the accepted search above they make five searches, and the sixth below is
		// refused.
		assertEquals(np.getString(R.string.DebesEscribirMinimo), ShadowToast.getTextOfLatestToast());
		search.setText("ben");
		click(np, R.id.btBuscarNP);
		assertEquals(np.getString(R.string.DemasiadasBusquedasSeguidas), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void invitingAListedPlayerClosesTheScreenAndTheMainListShowsTheInvitation() throws Exception {
		NuevaPartida np = openNewGame();
		clickInDialog(R.id.btOkANP);

		// Tapping a row asks for confirmation; answering yes finishes the screen with a result
		// that the main screen shows in its invitations section.
		tap(np, "benito_q");
		assertEquals(np.getString(R.string.QuieresInvitarA) + " benito_q?", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txtMensajeMsgSN));
		clickInDialog(R.id.btSiMsgSN);

		assertTrue(np.isFinishing());
		shadowOf(main).receiveResult(newGameIntent, shadowOf(np).getResultCode(), shadowOf(np).getResultIntent());
		AppDriver.settle(15000);
		assertTrue(mainSection("Invitaciones", "Partidas en curso").contains("benito_q"));
	}

	@Test
	public void onlyPlayersWhoTakeTheInvitationGetIt() throws Exception {
		NuevaPartida np = openNewGame();
		clickInDialog(R.id.btOkANP);

		// For this rival the refusal comes at once, with no confirmation dialog; for the next one
		// it comes only after yes, and the screen stays open.
		tap(np, "carla_t");
		assertEquals(np.getString(R.string.JugadorNoAdmiteInvitacion), ShadowToast.getTextOfLatestToast());
		assertFalse(dialogShows(R.id.btSiMsgSN));

		// Cleared so that the toast checked after the second tap can only come from that tap.
		ShadowToast.reset();
		click(np, R.id.btRivalesAnterioresNP);
		tap(np, "david_r");
		clickInDialog(R.id.btSiMsgSN);
		assertEquals(np.getString(R.string.JugadorNoAdmiteInvitacion), ShadowToast.getTextOfLatestToast());
		assertFalse(np.isFinishing());
	}

	@Test
	public void playingAgainstTheMachineClosesTheScreenAndTheMainListShowsTheGame() throws Exception {
		NuevaPartida np = openNewGame();
		clickInDialog(R.id.btOkANP);

		click(np, R.id.btMaquinaNP);
		assertEquals(np.getString(R.string.QuieresJugarMaquina), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txtMensajeMsgSN));
		clickInDialog(R.id.btSiMsgSN);

		assertTrue(np.isFinishing());
		shadowOf(main).receiveResult(newGameIntent, shadowOf(np).getResultCode(), shadowOf(np).getResultIntent());
		AppDriver.settle(15000);
		// The new game against the machine shows in the main screen's in-progress section.
		assertTrue(mainSection("Partidas en curso", "Partidas terminadas").contains("FALLOS:20"));
	}

	@Test
	public void aRivalsStatisticsShowWonAndLostOrTheCommunicationError() throws Exception {
		NuevaPartida np = openNewGame();
		clickInDialog(R.id.btOkANP);

		row(np, "benito_q").findViewById(R.id.btEstadisticasItemJ).performClick();
		AppDriver.settle(15000);

		View stats = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("benito_q", text(stats, R.id.txtTituloE));
		// Each line joins won, lost and percentage. The percentages fit won*100/(won+lost)
		// truncated: 7*100/10 = 70, 12*100/16 = 75, 10*100/17 = 58 and 0*100/1 = 0.
		assertEquals("0 1 0", text(stats, R.id.txtPartidasGE) + " " + text(stats, R.id.txtPartidasPE) + " " + text(stats, R.id.txtPartidasPorE));
		assertEquals("7 3 70", text(stats, R.id.txtRetosGE) + " " + text(stats, R.id.txtRetosPE) + " " + text(stats, R.id.txtRetosPorE));
		assertEquals("12 4 75", text(stats, R.id.txtCat1GE) + " " + text(stats, R.id.txtCat1PE) + " " + text(stats, R.id.txtCat1PorE));
		assertEquals("10 7 58", text(stats, R.id.txtCat5GE) + " " + text(stats, R.id.txtCat5PE) + " " + text(stats, R.id.txtCat5PorE));
		clickInDialog(R.id.btOkE);
		assertFalse(np.statsDialog.isShowing());

		server.stop();
		// Set to null so stopServer does not stop it a second time; the next statistics request
		// then fails with the communication-error toast and no dialog shown.
		server = null;
		row(np, "benito_q").findViewById(R.id.btEstadisticasItemJ).performClick();
		AppDriver.settle(15000);
		assertEquals(np.getString(R.string.MSG_ERROR_COMUNICACION), ShadowToast.getTextOfLatestToast());
		assertFalse(np.statsDialog.isShowing());
	}

	@Test
	public void acceptingAFriendRequestFromTheMenuTurnsTheIconToFriend() throws Exception {
		NuevaPartida np = openNewGame();
		clickInDialog(R.id.btOkANP);

		// A pending request offers add, block and cancel; accepting it turns the icon to friend
		// here and again after the friends list reloads.
		friendshipMenu(np, "carla_t");
		assertEquals("btTxtAgregarEJ btTxtBloquearEJ btTxtCancelarAmistadEJ", menuButtons());
		clickInDialog(R.id.btTxtAgregarEJ);

		assertEquals(R.drawable.icono_jugador_amigo, icon(np, "carla_t"));
		click(np, R.id.btAmigosNP);
		assertEquals(R.drawable.icono_jugador_amigo, icon(np, "carla_t"));
	}

	@Test
	public void theFriendshipMenuOffersWhatTheStatusAllows() throws Exception {
		NuevaPartida np = openNewGame();
		clickInDialog(R.id.btOkANP);

		// Each step checks which menu buttons the new status leaves visible: friend, then blocked,
		// then no relation, then pending request, then no relation again.
		friendshipMenu(np, "benito_q");
		assertEquals("btTxtBloquearEJ btTxtCancelarAmistadEJ", menuButtons());
		clickInDialog(R.id.btTxtBloquearEJ);
		assertEquals(R.drawable.icono_jugador_bloqueado, icon(np, "benito_q"));

		click(np, R.id.btBloqueadosNP);
		assertEquals("[benito_q, elena_m]", names(np).toString());
		friendshipMenu(np, "benito_q");
		assertEquals("btTxtAgregarEJ btTxtDesbloquearEJ", menuButtons());
		clickInDialog(R.id.btTxtDesbloquearEJ);
		assertEquals(R.drawable.icono_jugador_hueco, icon(np, "benito_q"));

		friendshipMenu(np, "benito_q");
		assertEquals("btTxtAgregarEJ btTxtBloquearEJ", menuButtons());
		clickInDialog(R.id.btTxtAgregarEJ);
		assertEquals(R.drawable.icono_jugador_peticion, icon(np, "benito_q"));

		friendshipMenu(np, "benito_q");
		assertEquals("btTxtBloquearEJ btTxtCancelarAmistadEJ", menuButtons());
		clickInDialog(R.id.btTxtCancelarAmistadEJ);
		assertEquals(R.drawable.icono_jugador_hueco, icon(np, "benito_q"));

		click(np, R.id.btAmigosNP);
		assertEquals("[carla_t]", names(np).toString());
	}

	@Test
	public void invitingContactsSendsTheTickedAddresses() throws Exception {
		// Registers TestContacts under the contacts authority and empties its address list, so the
		// first invite click finds no contacts and starts no activity.
		Robolectric.setupContentProvider(TestContacts.class, ContactsContract.AUTHORITY);
		TestContacts.emails.clear();
		NuevaPartida np = openNewGame();
		clickInDialog(R.id.btOkANP);

		click(np, R.id.btInvitarNP);
		assertEquals(np.getString(R.string.NoTienesContactos), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(np).getNextStartedActivity());

		TestContacts.emails.add("luis@correo.example");
		TestContacts.emails.add("marta@correo.example");
		TestContacts.emails.add("nuria@correo.example");
		click(np, R.id.btInvitarNP);
		InvitarContactos ic = Robolectric.buildActivity(InvitarContactos.class, shadowOf(np).getNextStartedActivity()).setup().get();
		ListView list = (ListView) ic.findViewById(R.id.lvEmailsIC);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("marta@correo.example", text(list.getAdapter().getView(1, null, list), R.id.cbEmailEItem));

		// Sending with the boxes as they start fails and keeps the screen open; after the first
		// and third boxes are ticked, sending succeeds and the server records those two addresses
		// for player 1.
		click(ic, R.id.btInvitarIC);
		clickInDialog(R.id.btSiMsgSN);
		// The send runs on the activity's worker thread, which must end before settle so that the
		// toast it posts exists.
		ic.worker.join(15000);
		AppDriver.settle(15000);
		assertEquals(ic.getString(R.string.MSG_ERROR_ENVIO_INVITACIONES), ShadowToast.getTextOfLatestToast());
		assertFalse(ic.isFinishing());

		list.getAdapter().getView(0, null, list).findViewById(R.id.cbEmailEItem).performClick();
		list.getAdapter().getView(2, null, list).findViewById(R.id.cbEmailEItem).performClick();
		click(ic, R.id.btInvitarIC);
		clickInDialog(R.id.btSiMsgSN);
		ic.worker.join(15000);
		AppDriver.settle(15000);
		assertEquals(ic.getString(R.string.MSG_ENVIO_INVITACIONES_OK), ShadowToast.getTextOfLatestToast());
		assertTrue(ic.isFinishing());
		assertEquals("luis@correo.example,nuria@correo.example", server.invitedEmails(1));
	}

	@Test
	public void backClosesTheHelpMarkingItSeenAndTheProgressDialogWhileTheListStillLoads() throws Exception {
		NuevaPartida np = openNewGame();

		// Back on the help dialog closes it and stores 1 under "ayudaNuevaPartida" in the
		// preferences.
		back(np.helpDialog);
		assertFalse(np.helpDialog.isShowing());
		assertEquals(1, np.preferences.getInt("ayudaNuevaPartida", 0));

		// The click is not settled, so the load is still running and its progress dialog is
		// showing; back closes the dialog but the list still arrives once the load ends.
		np.findViewById(R.id.btRivalesAnterioresNP).performClick();
		assertTrue(np.progressDialog.isShowing());
		back(np.progressDialog);
		assertFalse(np.progressDialog.isShowing());
		AppDriver.settle(15000);
		assertEquals("[carla_t, david_r, benito_q]", names(np).toString());
	}
}
