/*
 * Robolectric uses this shadow in place of its stock Activity shadow for the four managed-dialog
 * methods. Each override builds a reflector over the real Activity and calls the matching @Direct
 * method, so the framework's own code handles the call. Tests that rely on per-id dialog creation
 * and preparation need this shadow registered.
 */
package com.lantavan.trivial;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Lets Activity's own managed-dialog code run, as on a device: onCreateDialog(int, Bundle) once
 * per id and onPrepareDialog on every show. The stock shadow calls only onCreateDialog(int).
 */
@Implements(Activity.class)
public class DialogShadowActivity extends ShadowActivity {

	/**
	 * The real Activity this shadow is attached to, injected by Robolectric; every reflector call
	 * runs against it.
	 */
	@RealObject
	private Activity activity;

	@Implementation
	protected void showDialog(int id) {
		reflector(ActivityDialogs.class, activity).showDialog(id);
	}

	@Implementation
	protected boolean showDialog(int id, Bundle args) {
		return reflector(ActivityDialogs.class, activity).showDialog(id, args);
	}

	@Implementation
	protected void dismissDialog(int id) {
		reflector(ActivityDialogs.class, activity).dismissDialog(id);
	}

	@Implementation
	protected void removeDialog(int id) {
		reflector(ActivityDialogs.class, activity).removeDialog(id);
	}

	@ForType(Activity.class)
	interface ActivityDialogs {
		@Direct
		void showDialog(int id);

		@Direct
		boolean showDialog(int id, Bundle args);

		@Direct
		void dismissDialog(int id);

		@Direct
		void removeDialog(int id);
	}
}
