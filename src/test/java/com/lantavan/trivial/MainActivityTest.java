package com.lantavan.trivial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static GameServer server;

	@BeforeClass
	public static void startServer() {
		server = AppDriver.startServer();
	}

	@AfterClass
	public static void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	private static MainActivity start(long playerId, String password) throws InterruptedException {
		if (playerId != 0) {
			GamePreferences session = new GamePreferences(RuntimeEnvironment.getApplication());
			session.playerId = playerId;
			session.playerName = "ana_prueba";
			session.password = password;
			session.save();
		}
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppDriver.settle(15000);
		return activity;
	}

	@Test
	public void withoutAStoredPlayerOffersToRegisterOrRecover() throws Exception {
		MainActivity activity = start(0, null);

		assertEquals(View.VISIBLE, activity.findViewById(R.id.btNuevoJugMain).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btRecuperaJugMain).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.lvPartidasMain).getVisibility());
	}

	@Test
	public void aStoredPlayerSeesTheGamesTheServerSends() throws Exception {
		MainActivity activity = start(1, "de1ed20aab761e662d1346b81b03952960066edb");

		assertEquals("\u200b ana_prueba", ((TextView) activity.findViewById(R.id.txtNombreJugMain)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lvPartidasMain).getVisibility());
		String screen = String.join("\n", AppDriver.screen(activity));
		assertTrue(screen, screen.contains("benito_q"));
		assertTrue(screen, screen.contains("david_r"));
		assertEquals(View.GONE, activity.findViewById(R.id.btNuevoJugMain).getVisibility());
	}

	@Test
	public void aRefusedPasswordLogsThePlayerOut() throws Exception {
		MainActivity activity = start(1, "clave-equivocada");

		assertEquals(activity.getString(R.string.TuUsuarioNoValido), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btNuevoJugMain).getVisibility());
	}

	@Test
	public void statisticsTheServerCannotGiveEndInTheCommunicationError() throws Exception {
		MainActivity activity = start(1, "de1ed20aab761e662d1346b81b03952960066edb");

		activity.findViewById(R.id.btEstadisticasMain).performClick();
		AppDriver.settle(15000);

		assertEquals(activity.getString(R.string.MSG_ERROR_COMUNICACION), ShadowToast.getTextOfLatestToast());
	}
}
