package com.lantavan.trivial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.GameServer;

/**
 * Starts the app under Robolectric and prints what its main screen shows. With -Dplayer.id,
 * -Dplayer.name and -Dplayer.password the device holds that player, as after a registration.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		GameServer server = AppDriver.startServer();
		try {
			String playerId = System.getProperty("player.id");
			if (playerId != null) {
				GamePreferences session = new GamePreferences(RuntimeEnvironment.getApplication());
				session.playerId = Long.parseLong(playerId);
				session.playerName = System.getProperty("player.name");
				session.password = System.getProperty("player.password");
				session.save();
			}
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			AppDriver.settle(15000);
			for (String line : AppDriver.screen(activity)) {
				System.out.println(line);
			}
		} finally {
			if (server != null) {
				server.stop();
			}
		}
	}
}
