package com.lantavan.trivial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.GameServer;

/**
 * Starts the app under Robolectric and prints what its main screen shows. With -Dplayer.id,
 * -Dplayer.name and -Dplayer.password the device holds that player, as after a registration; with
 * -Dgame.id it then opens that game's board from the list and prints what the board shows.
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
				AppDriver.storePlayer(Long.parseLong(playerId), System.getProperty("player.name"), System.getProperty("player.password"));
			}
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			AppDriver.settle(15000);
			for (String line : AppDriver.screen(activity)) {
				System.out.println(line);
			}
			String gameId = System.getProperty("game.id");
			if (gameId != null) {
				Tablero board = AppDriver.openBoard(activity, Long.parseLong(gameId));
				System.out.println("-- board --");
				for (String line : AppDriver.screen(board)) {
					System.out.println(line);
				}
				board.finish();
			}
		} finally {
			if (server != null) {
				server.stop();
			}
		}
	}
}
