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
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class NuevaPartidaTest {

	private GameServer server;
	private MainActivity main;
	private Intent newGameIntent;

	@Before
	public void startAsAna() throws InterruptedException {
		server = AppDriver.startServer();
		GamePreferences session = new GamePreferences(RuntimeEnvironment.getApplication());
		session.playerId = 1;
		session.playerName = "ana_prueba";
		session.password = "de1ed20aab761e662d1346b81b03952960066edb";
		session.save();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppDriver.settle(15000);
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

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

	private static void clickInDialog(int id) throws InterruptedException {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		AppDriver.settle(15000);
	}

	private static boolean dialogShows(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static List<String> names(NuevaPartida np) {
		ListView list = (ListView) np.findViewById(R.id.lvJugadoresNP);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(text(list.getAdapter().getView(i, null, list), R.id.txtNomJugadorItemJ));
		}
		return names;
	}

	private static View row(NuevaPartida np, String name) {
		ListView list = (ListView) np.findViewById(R.id.lvJugadoresNP);
		int position = names(np).indexOf(name);
		return list.getAdapter().getView(position, null, list);
	}

	private static void tap(NuevaPartida np, String name) throws InterruptedException {
		ListView list = (ListView) np.findViewById(R.id.lvJugadoresNP);
		int position = names(np).indexOf(name);
		list.performItemClick(row(np, name), position, position);
		AppDriver.settle(15000);
	}

	private static int icon(NuevaPartida np, String name) {
		return shadowOf(((ImageButton) row(np, name).findViewById(R.id.btAmigoItemJ)).getDrawable()).getCreatedFromResId();
	}

	private static void friendshipMenu(NuevaPartida np, String name) throws InterruptedException {
		row(np, name).findViewById(R.id.btAmigoItemJ).performClick();
		AppDriver.settle(15000);
	}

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
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private String mainScreen() throws InterruptedException {
		return String.join("\n", AppDriver.screen(main));
	}

	@Test
	public void opensOnTheFriendsTheMainScreenFlaggedWithHelpThenOnThePreviousRivals() throws Exception {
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
}
