package com.lantavan.trivial;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Wraps the background registration of the new player.
 *
 */
final class RegisterTask extends AsyncTask {
	
	/** The NewPlayerRunnable object. */
	final NewPlayerRunnable owner;
	
	/** Constructor. */
	RegisterTask(NewPlayerRunnable owner, Context context) {
		super();
		this.owner = owner;
		this.context = context;
	}
	
    /** The Context object of the application. */
    private final Context context;

	// Perform the registration with the stored credentials.
	protected final Object doInBackground(Object... params) {
		// Runs on the AsyncTask background thread. It reads the credentials from the static
		// NuevoJugador.userPrefs when it runs, not when the task is created.
		GcmServerRegistrar.register(context, 
			                        NuevoJugador.userPrefs.playerId,
				                    NuevoJugador.userPrefs.password,
				                    owner.owner.registrationId);
		return null;
	}

	protected final void onPostExecute(Object result) {
		// Runs on the UI thread after register returns. It clears the owner's reference to this
		// task.
		owner.owner.registerTask = null;
	}
}
