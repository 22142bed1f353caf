/*
 * Robolectric tests for registering a new player on NuevoJugador and for recovering an account on
 * RecuperaJugador, each run against a GameServer that the whole class shares. The helpers work
 * through the UI as a user would: they open a screen from the main screen, type into its fields,
 * click, and then wait for the request's worker thread to dismiss the progress dialog. After that,
 * each test checks the message, which views are visible and what GamePreferences holds. Some tests
 * hand the screen's result back to MainActivity and check the main screen it restarts.
 */
package com.lantavan.trivial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.GameServer;

/** NuevoJugador (register) and RecuperaJugador (recover by e-mail, log in on this device). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * One server for every test in the class; it stays null when AppDriver.startServer finds a
	 * server already listening on port 80.
	 */
	private static GameServer server;

	@BeforeClass
	public static void startServer() {
		server = AppDriver.startServer();
	}

	@AfterClass
	public static void stopServer() {
		// The null check matters when another server was already running: that server is left
		// alone, because this class did not start it.
		if (server != null) {
			server.stop();
		}
	}

	/** The logged-out main screen, its button clicked, and the screen it starts. */
	private static <T extends Activity> T open(MainActivity main, int button, Class<T> screen) throws InterruptedException {
		// The main screen starts the new screen for a result, so its intent is read with
		// getNextStartedActivityForResult, and the screen is built from that same intent so its
		// extras match.
		main.findViewById(button).performClick();
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static MainActivity mainScreen() throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits up to 15 s for the looper and the AsyncTasks started during creation to go quiet
		// before the test clicks anything.
		AppDriver.settle(15000);
		return main;
	}

	/** The screen's result handed back to the main screen, and the main screen it restarts. */
	private static MainActivity backToMain(MainActivity main, Activity screen) throws InterruptedException {
		// The screen must already have called finish; otherwise no result has been set for the
		// main screen to receive.
		assertTrue(screen.isFinishing());
		// Feeds the screen's result code and data into the main screen, which answers by starting
		// a new MainActivity; that restart intent is built and settled below.
		shadowOf(main).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		Intent restart = shadowOf(main).getNextStartedActivity();
		MainActivity next = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
		AppDriver.settle(15000);
		return next;
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(Activity screen, int id) {
		TextView view = (TextView) screen.findViewById(id);
		// Hidden views, whether INVISIBLE or GONE, read as "", so a test can compare a message
		// that is not shown against an empty string.
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
	}

	/** Runs the main looper until the condition holds (the request's worker thread is not watched by AppDriver). */
	private static void until(BooleanSupplier condition) throws InterruptedException {
		// There is a 20 s deadline, and reaching it does not fail the test; the assertions that
		// follow catch a request that never finished.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Once the condition holds, the finished request may still have queued UI work or
		// AsyncTasks, so these are allowed to run out.
		AppDriver.settle(15000);
	}

	/** Clicks the button and lets the request's worker run until it dismisses the progress dialog. */
	private static void send(Activity screen, int button, Supplier<Dialog> progress) throws InterruptedException {
		screen.findViewById(button).performClick();
		// The dialog must exist as well as be hidden. Before the worker creates it, progress.get()
		// is null, and the loop has to keep waiting instead of ending at once.
		until(() -> progress.get() != null && !progress.get().isShowing());
	}

	private static NuevoJugador registerForm(String name, String email, String password1, String password2) {
		NuevoJugador screen = Robolectric.buildActivity(NuevoJugador.class).setup().get();
		type(screen, R.id.edNombreNJ, name);
		type(screen, R.id.edEmailNJ, email);
		type(screen, R.id.edPassword1NJ, password1);
		type(screen, R.id.edPassword2NJ, password2);
		return screen;
	}

	@Test
	public void aNewPlayerRegistersAndTheMainScreenThenShowsIt() throws Exception {
		MainActivity main = mainScreen();
		NuevoJugador screen = open(main, R.id.btNuevoJugMain, NuevoJugador.class);
		type(screen, R.id.edNombreNJ, "elena_v");
		type(screen, R.id.edEmailNJ, "elena_v@correo.example");
		type(screen, R.id.edPassword1NJ, "elena12");
		type(screen, R.id.edPassword2NJ, "elena12");

		send(screen, R.id.btEnviarNJ, () -> screen.progressDialog);

		assertEquals(screen.getString(R.string.MSG_NUEVO_JUGADOR_OK), text(screen, R.id.txtMensajeNJ));
		assertEquals(View.GONE, screen.findViewById(R.id.edNombreNJ).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.btAyudaNJ).getVisibility());
		GamePreferences stored = new GamePreferences(RuntimeEnvironment.getApplication());
		assertTrue(stored.playerId > 4);
		assertEquals("elena_v", stored.playerName);
		assertEquals("elena_v@correo.example", stored.email);
		// The device stores AppUtils.sha1 of the typed password, not the plain text.
		assertEquals(AppUtils.sha1("elena12"), stored.password);
		assertEquals("New Message: " + screen.getString(R.string.server_registered), ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.btVolverNJ).performClick();
		MainActivity next = backToMain(main, screen);

		// The restarted main screen shows the name after a zero-width space and a space, and
		// offers a new game instead of registration.
		assertEquals("\u200b elena_v", ((TextView) next.findViewById(R.id.txtNombreJugMain)).getText().toString());
		assertEquals(View.VISIBLE, next.findViewById(R.id.btNuevaPartMain).getVisibility());
		assertEquals(View.GONE, next.findViewById(R.id.btNuevoJugMain).getVisibility());
	}

	@Test
	public void eachRegisterRuleShowsItsMessageAndSendsNothing() throws Exception {
		// A single form serves every case, and each case overwrites all four fields before
		// clicking.
		NuevoJugador screen = registerForm("", "", "", "");
		String[][] cases = {
			{"elena_v", "", "elena12", "elena12", "MSG_NUEVO_JUGADOR_VACIO"},
			{"ele", "elena@correo.example", "elena12", "elena12", "MSG_NUEVO_JUGADOR_NO_VALIDO"},
			{"elena_v", "elena@correo", "elena12", "elena12", "MSG_EMAIL_NO_VALIDO"},
			{"elena_v", "elena@correo.example", "elena12", "elena13", "MSG_PASSWORDS_DIFERENTES"},
			{"elena_v", "elena@correo.example", "ele", "ele", "MSG_PASSWORD_NO_VALIDO"},
		};
		for (String[] form : cases) {
			type(screen, R.id.edNombreNJ, form[0]);
			type(screen, R.id.edEmailNJ, form[1]);
			type(screen, R.id.edPassword1NJ, form[2]);
			type(screen, R.id.edPassword2NJ, form[3]);
			screen.findViewById(R.id.btEnviarNJ).performClick();
			// A short settle is enough here because a rejected form never starts a request.
			AppDriver.settle(5000);

			// getIdentifier turns the message name from the table into its string id; the name is
			// also passed as the assertion's failure text.
			int message = screen.getResources().getIdentifier(form[4], "string", screen.getPackageName());
			assertEquals(form[4], screen.getString(message), text(screen, R.id.txtMensajeNJ));
			// A progress dialog that was never created shows that validation stopped the form
			// before anything was sent.
			assertEquals(null, screen.progressDialog);
		}
	}

	@Test
	public void aTakenNameOrEMailOrNoReplyKeepsTheFormWithItsMessage() throws Exception {
		String[][] cases = {
			{"ana_prueba", "nueva@correo.example", "MSG_NUEVO_JUGADOR_DUPLICADO"},
			{"nuevo_jug", "benito@correo.example", "MSG_NUEVO_JUGADOR_EMAIL_DUPLICADO"},
			{"nuevo_jug", "nueva@correo.example", "MSG_NUEVO_JUGADOR_ERROR"},
		};
		for (String[] form : cases) {
			// This case drops the active network so that the request gets no reply. It comes last
			// in the table, so the two earlier cases still have a network.
			if (form[2].equals("MSG_NUEVO_JUGADOR_ERROR")) {
				ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				shadowOf(network).setActiveNetworkInfo(null);
			}
			// Unlike the rule test, each case builds a fresh form, so a screen left over from an
			// earlier case cannot affect the next.
			NuevoJugador screen = registerForm(form[0], form[1], "clave1", "clave1");

			send(screen, R.id.btEnviarNJ, () -> screen.progressDialog);

			int message = screen.getResources().getIdentifier(form[2], "string", screen.getPackageName());
			assertEquals(form[2], screen.getString(message), text(screen, R.id.txtMensajeNJ));
			assertEquals(form[0], text(screen, R.id.edNombreNJ));
			assertEquals(View.GONE, screen.findViewById(R.id.btVolverNJ).getVisibility());
			// None of these outcomes stores a player on the device.
			assertEquals(null, new GamePreferences(RuntimeEnvironment.getApplication()).playerName);
		}
	}

	@Test
	public void theHelpDialogAndBackOnTheProgressDialogOnlyClose() throws Exception {
		NuevoJugador screen = registerForm("felipe_w", "felipe@correo.example", "felipe1", "felipe1");
		screen.findViewById(R.id.btAyudaNJ).performClick();
		AppDriver.settle(5000);
		Dialog help = ShadowDialog.getLatestDialog();
		// The help text is searched among all visible texts of the screen and of the dialog on
		// top.
		assertTrue(String.join("\n", AppDriver.screen(screen)).contains(screen.getString(R.string.AyudaNuevoJugador)));
		help.findViewById(R.id.btOkANJ).performClick();
		assertFalse(help.isShowing());

		screen.findViewById(R.id.btEnviarNJ).performClick();
		// Tasks run one at a time so the progress dialog is caught while it is still showing; a
		// full idle could let the request finish and dismiss it first.
		for (long end = System.currentTimeMillis() + 20000; screen.progressDialog == null && System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// Back closes only the dialog. The screen keeps running and the request goes on without
		// it.
		screen.progressDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(screen.progressDialog.isShowing());
		assertFalse(screen.isFinishing());

		// The progress dialog is already closed, so send's condition would hold at once; the test
		// waits for the result message to appear instead.
		until(() -> text(screen, R.id.txtMensajeNJ).length() > 0);
		assertEquals(screen.getString(R.string.MSG_NUEVO_JUGADOR_OK), text(screen, R.id.txtMensajeNJ));
	}

	@Test
	public void aForgottenPasswordIsSentByEMail() throws Exception {
		MainActivity main = mainScreen();
		RecuperaJugador screen = open(main, R.id.btRecuperaJugMain, RecuperaJugador.class);
		type(screen, R.id.edEmailRJ, "carla@correo.example");

		send(screen, R.id.btEnviarRJ, () -> screen.progressDialog);

		assertEquals(screen.getString(R.string.MSG_RECUPERA_ENVIO_OK), text(screen, R.id.txtMensajeRJ));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btOkRJ).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.edEmailRJ).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.btComprobarRJ).getVisibility());
		assertEquals(null, new GamePreferences(RuntimeEnvironment.getApplication()).playerName);
	}

	@Test
	public void aPlayerLogsInOnThisDeviceAndTheMainScreenShowsItsGames() throws Exception {
		MainActivity main = mainScreen();
		RecuperaJugador screen = open(main, R.id.btRecuperaJugMain, RecuperaJugador.class);
		type(screen, R.id.edEmail2RJ, "ana@correo.example");
		type(screen, R.id.edPasswordRJ, "ana1234");

		send(screen, R.id.btComprobarRJ, () -> screen.progressDialog);

		assertEquals(screen.getString(R.string.MSG_RECUPERA_JUGADOR_OK), text(screen, R.id.txtMensajeRJ));
		GamePreferences stored = new GamePreferences(RuntimeEnvironment.getApplication());
		assertEquals(1, stored.playerId);
		assertEquals("ana_prueba", stored.playerName);
		assertEquals("ana@correo.example", stored.email);
		assertEquals(AppUtils.sha1("ana1234"), stored.password);
		// Recovery also turns notifications on in the stored preferences.
		assertTrue(stored.notifications);

		screen.findViewById(R.id.btOkRJ).performClick();
		MainActivity next = backToMain(main, screen);

		assertEquals("\u200b ana_prueba", ((TextView) next.findViewById(R.id.txtNombreJugMain)).getText().toString());
		// The games list on the restarted main screen appears in AppDriver.screen's rows, and one
		// of them names the opponent benito_q.
		assertTrue(String.join("\n", AppDriver.screen(next)).contains("benito_q"));
	}

	@Test
	public void recoveryRulesAndRefusalsShowTheirMessages() throws Exception {
		// Columns: the email field's id name, its text, the password, the button's id name, and
		// the expected message name.
		String[][] cases = {
			{"edEmailRJ", "carla@correo", "", "btEnviarRJ", "MSG_EMAIL_NO_VALIDO"},
			{"edEmailRJ", "nadie@correo.example", "", "btEnviarRJ", "MSG_RECUPERA_EMAIL_NO"},
			{"edEmail2RJ", "ana@correo.example", "", "btComprobarRJ", "MSG_NUEVO_JUGADOR_VACIO"},
			{"edEmail2RJ", "ana@correo.example", "otra123", "btComprobarRJ", "MSG_RECUPERA_USUARIO_NO"},
		};
		for (String[] form : cases) {
			RecuperaJugador screen = Robolectric.buildActivity(RecuperaJugador.class).setup().get();
			type(screen, screen.getResources().getIdentifier(form[0], "id", screen.getPackageName()), form[1]);
			type(screen, R.id.edPasswordRJ, form[2]);
			int button = screen.getResources().getIdentifier(form[3], "id", screen.getPackageName());

			// Only the MSG_RECUPERA cases reach the server and show a progress dialog; the other
			// cases are rejected on the screen before any request.
			if (form[4].startsWith("MSG_RECUPERA")) {
				send(screen, button, () -> screen.progressDialog);
			} else {
				screen.findViewById(button).performClick();
				AppDriver.settle(5000);
				assertEquals(null, screen.progressDialog);
			}

			int message = screen.getResources().getIdentifier(form[4], "string", screen.getPackageName());
			assertEquals(form[4], screen.getString(message), text(screen, R.id.txtMensajeRJ));
			// On every failure the OK button stays INVISIBLE, not GONE.
			assertEquals(View.INVISIBLE, screen.findViewById(R.id.btOkRJ).getVisibility());
			assertEquals(null, new GamePreferences(RuntimeEnvironment.getApplication()).playerName);
		}
	}

	@Test
	public void backOnTheRecoveryProgressDialogClosesItWhileTheRequestRunsAndLeavingEndsIt() throws Exception {
		RecuperaJugador screen = Robolectric.buildActivity(RecuperaJugador.class).setup().get();
		type(screen, R.id.edEmail2RJ, "ana@correo.example");
		type(screen, R.id.edPasswordRJ, "ana1234");
		screen.findViewById(R.id.btComprobarRJ).performClick();
		// As in the registration test, single tasks are run until the progress dialog exists and
		// can still be closed with back.
		for (long end = System.currentTimeMillis() + 20000; screen.progressDialog == null && System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}

		screen.progressDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(screen.progressDialog.isShowing());

		// The dialog is closed, so the test joins the worker thread itself to know when the
		// request has finished.
		screen.worker.join(20000);
		AppDriver.settle(15000);
		assertEquals(screen.getString(R.string.MSG_RECUPERA_JUGADOR_OK), text(screen, R.id.txtMensajeRJ));

		RecuperaJugador left = Robolectric.buildActivity(RecuperaJugador.class).setup().get();
		type(left, R.id.edEmail2RJ, "ana@correo.example");
		type(left, R.id.edPasswordRJ, "ana1234");
		left.findViewById(R.id.btComprobarRJ).performClick();
		// The thread is captured before finish, and the test then requires it to end within 20 s
		// even though the screen is gone.
		Thread worker = left.worker;
		left.finish();
		worker.join(20000);
		assertFalse("the request stops waiting for a dialog the screen no longer has", worker.isAlive());
	}
}
