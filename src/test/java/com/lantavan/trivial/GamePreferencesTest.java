/*
 * Tests how GamePreferences stores the player: in one encrypted "data" entry, read back by a new
 * instance built on the same context. The tests also cover two older layouts: separate keys, and a
 * plain-text record. Loading either one rewrites it in the encrypted form.
 */
package com.lantavan.trivial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GamePreferencesTest {

	private Context context;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		prefs = context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
	}

	@Test
	public void keepsThePlayerEncryptedAcrossARestart() {
		GamePreferences session = new GamePreferences(context);
		session.playerId = 42;
		session.playerName = "jugador_uno";
		session.password = "5bc321d213e91c51bdc9f308e3206873acf1293f";
		session.email = "uno@example.com";
		session.boardVersion = "3";
		session.notifications = true;
		session.save();

		String stored = prefs.getString("data", null);
		// The stored record is lowercase hex only and contains no readable trace of the player
		// name.
		assertTrue(stored.matches("[0-9a-f]+"));
		assertFalse(stored.contains("jugador"));

		// A new instance stands for a restart, reading only what save() wrote.
		GamePreferences restarted = new GamePreferences(context);
		assertEquals(42, restarted.playerId);
		assertEquals("jugador_uno", restarted.playerName);
		assertEquals("5bc321d213e91c51bdc9f308e3206873acf1293f", restarted.password);
		assertEquals("uno@example.com", restarted.email);
		assertEquals("3", restarted.boardVersion);
		assertTrue(restarted.notifications);
	}

	@Test
	public void migratesTheOlderKeysIntoTheEncryptedRecord() {
		// Older layout with one key per field. The constructor must read these keys and move them
		// into the encrypted record.
		prefs.edit().putLong("idjugador", 7).putString("jugador", "antiguo").putString("version_tablero", "2")
				.putString("password", "clave").putString("email", "a@example.com")
				.putBoolean("notificaciones", false).commit();

		GamePreferences session = new GamePreferences(context);

		assertEquals(7, session.playerId);
		assertEquals("antiguo", session.playerName);
		assertEquals("clave", session.password);
		assertFalse(session.notifications);
		// Language is not among the old keys and comes out as 1.
		assertEquals(1, session.language);
		// The old keys are removed, and a second instance still finds the name, now in the
		// migrated record.
		assertNull(prefs.getString("jugador", null));
		assertFalse(prefs.contains("idjugador"));
		assertEquals("antiguo", new GamePreferences(context).playerName);
	}

	@Test
	public void encryptsARecordStoredAsPlainText() {
		// Plain record of key%value# pairs. em% has an empty value, and the assertion below
		// expects it to load as "0".
		prefs.edit().putString("data", "nt%true#ocb%false#inva%false#idi%1#idj%9#em%#ju%plano#vt%1#p%x#").commit();

		GamePreferences session = new GamePreferences(context);

		assertEquals(9, session.playerId);
		assertEquals("plano", session.playerName);
		assertEquals("0", session.email);
		// After loading, the stored record no longer starts with the plain first key, so it was
		// rewritten.
		assertFalse(prefs.getString("data", "").startsWith("nt"));
	}
}
