package com.lantavan.trivial;

import android.os.SystemClock;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock.sleep really sleeps, as on a device. The board's threads (the die, the token blink,
 * the pause before a result) pace themselves with it; Robolectric's clock returns at once, so
 * they would flood the main looper.
 */
@Implements(SystemClock.class)
public class SleepingClockShadow extends ShadowPausedSystemClock {

	@Implementation
	protected static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
