/*
 * Runs the player-recovery request on a worker thread and hands every view change to the UI
 * thread. It first posts the progress dialog, then sends the request synchronously. It then posts
 * a message runnable chosen by resultCode: 0 success, 1 email not found, 2 error, 3 user not
 * found. Finally it waits for the dialog to exist and dismisses it.
 */
package com.lantavan.trivial;

import android.app.Dialog;

final class RecoverPlayerRunnable implements Runnable
{
	final RecuperaJugador activity;

	RecoverPlayerRunnable(final RecuperaJugador parent)
	{
		activity = parent;
	}

	public final void run()
	{
		activity.runOnUiThread(new ShowProgressDialogRunnable(this));
		activity.resultCode = activity.sendRequest();

		if(activity.resultCode == 0)
		{
			// Posted before the success message, so the layout switch runs first on the UI thread.
			activity.runOnUiThread(new ShowRecoverLayoutRunnable(this));

			// The == compares references, so this matches only when requestAction holds this same
			// string constant.
			if(activity.requestAction == "recuperauserpass")
			{
				activity.runOnUiThread(new RecoverPasswordOkRunnable(this));

				//En caso de haber sido correcto, actualizamos las notificaciones de la sesión
				RecuperaJugador.session.notifications = activity.notifications;
				// Persists the notification setting returned by the request, copied into the
				// shared session just above.
				RecuperaJugador.session.save();
			}
			else if(activity.requestAction == "recuperaemail")
			{
				activity.runOnUiThread(new RecoverEmailOkRunnable(this));
			}
		}
		else if(activity.resultCode == 3)
		{
			activity.runOnUiThread(new UserNotFoundRunnable(this));
		}
		else if(activity.resultCode == 1)
		{
			activity.runOnUiThread(new EmailNotFoundRunnable(this));
		}
		else if(activity.resultCode == 2)
		{
			activity.runOnUiThread(new RecoverErrorRunnable(this));
		}

		// Leaving the screen nulls the dialog, so the wait ends there too.
		Dialog dialog;
		while((dialog = activity.progressDialog) == null && !activity.isFinishing());
		// The loop above spins until the activity's progressDialog has been set by the posted
		// ShowProgressDialogRunnable or the activity is finishing; dismiss is then called from
		// this worker thread.
		if(dialog != null) dialog.dismiss();
	}
}
