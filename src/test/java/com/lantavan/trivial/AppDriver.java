package com.lantavan.trivial;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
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
