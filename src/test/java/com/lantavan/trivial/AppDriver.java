package com.lantavan.trivial;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.GameServer;

/** Runs the app as its host would: the stand-in server on port 80, the looper and the AsyncTasks. */
final class AppDriver {

	private AppDriver() {
	}

	/** Starts the stand-in server, or returns null when one already listens on port 80. */
	static GameServer startServer() {
		try {
			return GameServer.start(80);
		} catch (IOException e) {
			return null;
		}
	}

	/** Stores the player on the device, as a registration or a recovery leaves it. */
	static void storePlayer(long id, String name, String password) {
		GamePreferences session = new GamePreferences(RuntimeEnvironment.getApplication());
		session.playerId = id;
		session.playerName = name;
		session.password = password;
		session.save();
	}

	/** The dialog on screen that holds the view, the latest first; null when none shows. */
	static Dialog dialogWith(int viewId) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** Taps the game's row on the main screen and opens the board it starts, loaded. */
	static Tablero openBoard(MainActivity main, long gameId) throws InterruptedException {
		ListView list = (ListView) main.findViewById(R.id.lvPartidasMain);
		for (int i = 0; i < main.items.size(); i++) {
			GameItem item = main.items.get(i);
			if (!item.isSeparator() && item.getGameId() == gameId) {
				list.performItemClick(null, i, i);
			}
		}
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		Tablero board = Robolectric.buildActivity(Tablero.class, intent).setup().get();
		AppDriver.settle(15000);
		return board;
	}

	/** Lets the main looper and the AsyncTasks run until both are idle, for at most the given time. */
	static void settle(long millis) throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + millis;
		int quiet = 0;
		while (quiet < 5 && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()
					|| !shadowOf(Looper.getMainLooper()).isIdle();
			shadowOf(Looper.getMainLooper()).idle();
			quiet = busy ? 0 : quiet + 1;
		}
	}

	/** The visible texts of the activity and of the dialog on top, one "Type: text" line each. */
	static List<String> screen(Activity activity) {
		List<String> lines = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), lines);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			lines.add("-- dialog --");
			collect(dialog.getWindow().getDecorView(), lines);
		}
		return lines;
	}

	private static void collect(View view, List<String> lines) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				lines.add(view.getClass().getSimpleName() + ": " + text);
			}
		} else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				lines.add("-- row " + i + " --");
				collect(list.getAdapter().getView(i, null, list), lines);
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), lines);
			}
		} else if (view.isClickable() && view.getId() != View.NO_ID) {
			lines.add(view.getClass().getSimpleName() + ": " + view.getResources().getResourceEntryName(view.getId()));
		}
	}
}
