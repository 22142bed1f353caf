/*
 * Keeps at most one wake lock in a static field. Acquiring releases any previous lock first, and
 * releasing clears the field, so a second release does nothing.
 */
package com.lantavan.trivial;

import android.content.Context;
import android.os.PowerManager;

public abstract class WakeLockManager {

	private static PowerManager.WakeLock wakeLock;

	public static void acquireWakeLock(Context context) {
		if (wakeLock != null) wakeLock.release();

		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(
				PowerManager.FULL_WAKE_LOCK |
				PowerManager.ACQUIRE_CAUSES_WAKEUP | 
				PowerManager.ON_AFTER_RELEASE, "WakeLock");

		wakeLock.acquire();
	}

	public static void releaseWakeLock() {
		if (wakeLock != null) wakeLock.release(); 
		wakeLock = null;
	}

}
