/*
 * Tests GCMIntentService by handing it registration and receive intents directly and reading what
 * it leaves behind: broadcasts, notifications, started activities, preferences and the
 * registration the game server holds. Whether a message starts a screen or posts a notification
 * depends on the static inForeground flags and Tablero.currentGameId. setUp and tearDown reset
 * those flags around every test. The helper tap checks the notification with id 0 and fires its
 * content intent, so it reveals which screen the notification opens.
 */
package com.lantavan.trivial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.TextView;
import com.google.android.gcm.GCMRegistrar;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import standin.GameServer;

/** Push messages: registration through the GCM stand-in, each route of a message, deleted messages and errors. */
@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

	/**
	 * Password stored for player 1 in setUp; the server must accept it for the start-up login and
	 * registration to go through.
	 */
	private static final String ANA = "de1ed20aab761e662d1346b81b03952960066edb";
	/**
	 * Actions of the intents GCM sends to the app; deliver passes intents carrying them straight
	 * to the service.
	 */
	private static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	private GameServer server;
	private Application app;

	@Before
	public void setUp() {
		// Each test gets its own server; tearDown stops it.
		server = AppDriver.startServer();
		app = RuntimeEnvironment.getApplication();
		// The flags are static, so a value set by an earlier test would carry over; clearing them
		// means no screen is in front unless a test says so.
		MainActivity.inForeground = false;
		Tablero.inForeground = false;
		// Player 1 must be stored so that registration and the start-up login have a player id to
		// send.
		AppDriver.storePlayer(1, "ana_prueba", ANA);
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
		MainActivity.inForeground = false;
		Tablero.inForeground = false;
	}

	/** A message as GCM hands it over: every value a string, null values left out. */
	private static Intent message(String type, String rival, String text, String game) {
		// For example, message("4", "berta", null, "7") gives extras notificacion=4, nrival=berta
		// and idpartida=7, with no texto.
		Intent intent = new Intent(RECEIVE);
		if (type != null) intent.putExtra("notificacion", type);
		if (rival != null) intent.putExtra("nrival", rival);
		if (text != null) intent.putExtra("texto", text);
		if (game != null) intent.putExtra("idpartida", game);
		return intent;
	}

	private static void deliver(Intent intent) {
		// handleIntent runs the service's work on the test thread, so every side effect is
		// recorded before deliver returns.
		Robolectric.buildIntentService(GCMIntentService.class, intent).handleIntent();
	}

	/**
	 * Fails with an index error when nothing has been broadcast yet, because it reads element
	 * size()-1.
	 */
	private String lastBroadcast() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		// The broadcast must carry the app's display action and be limited to the app's own
		// package.
		assertEquals("com.lantavan.trivial.DISPLAY_MESSAGE", last.getAction());
		assertEquals(app.getPackageName(), last.getPackage());
		return last.getStringExtra("message");
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Taps the notification on show and returns the screen it opens. */
	private Intent tap(String text) throws Exception {
		// Reads the notification posted with id 0. Later messages replace it, which is why the
		// count stays at one in the tests below.
		Notification notification = shadowOf(notifications()).getNotification(0);
		assertEquals(text, notification.tickerText.toString());
		// The notification must cancel itself when tapped.
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		// Clears earlier starts so that the next started activity is the one opened by the content
		// intent.
		shadowOf(app).clearNextStartedActivities();
		notification.contentIntent.send();
		return shadowOf(app).getNextStartedActivity();
	}

	private int launchMode(Intent started) throws Exception {
		// Reads the launch mode declared for the started component, so the tests can check that a
		// new intent reaches a running screen instead of stacking a copy.
		return app.getPackageManager().getActivityInfo(started.getComponent(), 0).launchMode;
	}

	@Test
	public void theStartRegistersThroughGcmAndTheServerKeepsTheIdUntilUnregistered() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Robolectric.buildActivity(MainActivity.class, launcher).setup();
		// Lets the start-up background work finish; that work starts the registration service.
		AppDriver.settle(15000);

		// The registration request is captured as a started service. Delivering it back to the
		// service plays GCM's reply, which stores an id and sends it to the server.
		Intent registration = shadowOf(app).getNextStartedService();
		assertEquals(REGISTRATION, registration.getAction());
		assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
		deliver(registration);
		String regId = GCMRegistrar.getRegistrationId(app);
		assertTrue(regId.length() > 0);
		assertEquals(regId, server.registrationOf(1));
		assertEquals(app.getString(R.string.server_registered), lastBroadcast());

		// An intent with the unregistered extra clears the local id and removes it from the
		// server.
		deliver(new Intent(REGISTRATION).putExtra("unregistered", "YOUR_GCM_SENDER_ID"));
		assertEquals("", GCMRegistrar.getRegistrationId(app));
		assertNull(server.registrationOf(1));
		assertEquals(app.getString(R.string.server_unregistered), lastBroadcast());
	}

	@Test
	public void withTheMainScreenInFrontAMessageReloadsItsListAndShowsTheUpdateOrTheNews() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
		AppDriver.settle(15000);
		// Clears the launch itself so that getNextStartedActivity below returns only what the
		// message starts.
		shadowOf(app).clearNextStartedActivities();
		// Turned on after the list has loaded, so that the reload caused by the message hits
		// maintenance and shows its toast.
		server.setMaintenance(true);

		// Type 16 with the main screen in front starts that screen with the type as an int extra
		// and posts no notification.
		deliver(message("16", null, null, null));
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(16, started.getIntExtra("notificacion", 0));
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, launchMode(started));
		assertEquals(0, shadowOf(notifications()).size());
		// Hands the started intent to the running activity, as singleTop delivery would.
		controller.newIntent(started);
		AppDriver.settle(15000);
		assertNotNull(AppDriver.dialogWith(R.id.btActualizarUPT));
		assertEquals(app.getString(R.string.MSG_ERROR_MANTENIMIENTO), ShadowToast.getTextOfLatestToast());

		deliver(message("15", null, "Torneo el lunes", null));
		controller.newIntent(shadowOf(app).getNextStartedActivity());
		AppDriver.settle(15000);
		Dialog news = AppDriver.dialogWith(R.id.btOkPM);
		// The news text starts with a newline; zero-width spaces are stripped before comparing.
		assertEquals("\nTorneo el lunes", ((TextView) news.findViewById(R.id.txtMensajePM)).getText().toString().replace("\u200b", ""));
	}

	@Test
	public void withThatGamesBoardInFrontAMessageRestartsTheBoardInsteadOfNotifying() throws Exception {
		// Marks game 7's board as in front; only messages for that game go to the board directly.
		Tablero.inForeground = true;
		Tablero.currentGameId = 7;

		deliver(message("4", "berta", null, "7"));
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(Tablero.class.getName(), started.getComponent().getClassName());
		assertEquals(4, started.getIntExtra("notificacion", 0));
		assertEquals(app.getString(R.string.NOT_TURNO), started.getStringExtra("mensaje"));
		assertEquals("berta", started.getStringExtra("nRival"));
		// The game id arrives as the string "7" and is passed on as the long 7.
		assertEquals(7L, started.getLongExtra("idPartida", 0));
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, launchMode(started));
		assertEquals(0, shadowOf(notifications()).size());

		// another game's message, with the board in front, is a notification
		deliver(message("4", "carlos", null, "8"));
		assertNull(shadowOf(app).getNextStartedActivity());
		// The ticker for type 4 carries no rival name, and the notification's tap opens game 8.
		assertEquals(8L, tap(app.getString(R.string.NOT_TURNO)).getLongExtra("idPartida", 0));
	}

	@Test
	public void withNoScreenInFrontTheNotificationOpensTheMainScreenOrTheLatestGamesBoard() throws Exception {
		// Type 1 opens the main screen; its ticker is the rival name followed by the text.
		deliver(message("1", "berta", null, "3"));
		Intent opened = tap("berta " + app.getString(R.string.NOT_IPARTIDA));
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(1, opened.getIntExtra("notificacion", 0));

		// Both messages use id 0, so the type 13 one replaces the type 5 one. Only one
		// notification remains, and it opens the board of the last game, 9.
		deliver(message("5", "berta", null, "7"));
		deliver(message("13", "carlos", null, "9"));
		assertEquals(1, shadowOf(notifications()).size());
		opened = tap("carlos " + app.getString(R.string.NOT_PUNTO_PERDIDO));
		assertEquals(Tablero.class.getName(), opened.getComponent().getClassName());
		assertEquals(13, opened.getIntExtra("notificacion", 0));
		assertEquals("carlos", opened.getStringExtra("nRival"));
		assertEquals(9L, opened.getLongExtra("idPartida", 0));
	}

	@Test
	public void eachTypeHasItsTextAndItsScreen() throws Exception {
		// Each row holds a type, the text expected in both broadcast and ticker, and the screen
		// opened. Types 12 and 14 share a text but open different screens; type 8 puts the name
		// after the text, and type 10 puts it between two strings.
		String[][] rules = {
			{"1", "berta " + app.getString(R.string.NOT_IPARTIDA), "MainActivity"},
			{"2", "berta " + app.getString(R.string.NOT_APARTIDA), "MainActivity"},
			{"3", "berta " + app.getString(R.string.NOT_RPARTIDA), "MainActivity"},
			{"4", app.getString(R.string.NOT_TURNO), "Tablero"},
			{"5", "berta " + app.getString(R.string.NOT_RETO), "Tablero"},
			{"6", app.getString(R.string.NOT_PERDIDO), "Tablero"},
			{"7", "berta " + app.getString(R.string.NOT_RENDIDO), "Tablero"},
			{"8", app.getString(R.string.NOT_RETO_GANA) + " berta.", "Tablero"},
			{"9", app.getString(R.string.NOT_RETO_PERDIDO), "Tablero"},
			{"10", app.getString(R.string.NOT_RETO_EMPATE1) + "berta " + app.getString(R.string.NOT_RETO_EMPATE2), "Tablero"},
			{"13", "berta " + app.getString(R.string.NOT_PUNTO_PERDIDO), "Tablero"},
			{"14", "berta " + app.getString(R.string.NOT_TOQUE), "Tablero"},
			{"12", "berta " + app.getString(R.string.NOT_TOQUE), "MainActivity"},
			{"15", "Nuevas preguntas", "MainActivity"},
			{"16", app.getString(R.string.HayNuevaActualizacionCorto), "MainActivity"},
		};
		for (String[] rule : rules) {
			// Only type 15 carries text; every message names rival berta and game 7.
			deliver(message(rule[0], "berta", rule[0].equals("15") ? "Nuevas preguntas" : null, "7"));
			assertEquals("type " + rule[0], rule[1], lastBroadcast());
			assertEquals("type " + rule[0], "com.lantavan.trivial." + rule[2], tap(rule[1]).getComponent().getClassName());
		}
		// After the loop, type 16 has set update to 1 and type 15 has added its text behind a ";".
		android.content.SharedPreferences prefs = app.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		assertEquals(1, prefs.getInt("update", -1));
		assertEquals(";Nuevas preguntas", prefs.getString("nuevasNotTxt", null));

		// type 11 says nothing at all
		int broadcasts = shadowOf(app).getBroadcastIntents().size();
		// Clears earlier notifications so that the size check only counts what type 11 might post.
		notifications().cancelAll();
		// Type 11 must neither broadcast nor notify.
		deliver(message("11", "berta", null, "7"));
		assertEquals(broadcasts, shadowOf(app).getBroadcastIntents().size());
		assertEquals(0, shadowOf(notifications()).size());
	}

	@Test
	public void deletedMessagesNotifyAndErrorsAreBroadcast() throws Exception {
		// The deleted count arrives as the string "3" and is formatted into gcm_deleted as the
		// number 3.
		deliver(new Intent(RECEIVE).putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3"));
		String deleted = app.getString(R.string.gcm_deleted, 3);
		assertEquals(deleted, lastBroadcast());
		assertEquals(MainActivity.class.getName(), tap(deleted).getComponent().getClassName());

		// Errors reach the user only as broadcasts. SERVICE_NOT_AVAILABLE gets the recoverable
		// message; ACCOUNT_MISSING gets the plain error.
		deliver(new Intent(REGISTRATION).putExtra("error", "ACCOUNT_MISSING"));
		assertEquals(app.getString(R.string.gcm_error, "ACCOUNT_MISSING"), lastBroadcast());
		deliver(new Intent(REGISTRATION).putExtra("error", "SERVICE_NOT_AVAILABLE"));
		assertEquals(app.getString(R.string.gcm_recoverable_error, "SERVICE_NOT_AVAILABLE"), lastBroadcast());
	}
}
