/*
 * AsyncTask form of the player-recovery flow. onPreExecute opens dialog 12. doInBackground sends
 * the request off the UI thread and stores resultCode on the activity. onPostExecute, back on the
 * UI thread, updates the screen from that code and dismisses the progress dialog. No constructor
 * sets activity, so it must be assigned before execute.
 */
package com.lantavan.trivial;

import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

final class RecoverPlayerTask extends AsyncTask
{
	/**
	 * Set by onCancelled; doInBackground reads it once, before sending.
	 */
	public boolean cancelled;
	RecuperaJugador activity;

	protected final Object doInBackground(Object params[])
	{
		if(!cancelled) activity.resultCode = activity.sendRequest();
        return null;
    }

	/**
	 * AsyncTask calls this on the UI thread instead of onPostExecute once the task is cancelled.
	 */
	protected final void onCancelled()
	{
		cancelled = true;
    }

    protected final void onPostExecute(Object result)
    {
		// Codes follow the messages shown: 0 success, 1 email not found, 2 error, 3 user not
		// found. Any other code changes no text but still dismisses the dialog.
		if(activity.resultCode == 0)
		{
			// On success the form is removed with GONE, which also frees its layout space, and
			// only the OK button and message remain.
			activity.emailInput.setVisibility(View.GONE);
			activity.emailConfirmInput.setVisibility(View.GONE);
			activity.nameInput.setVisibility(View.GONE);
			activity.passwordInput.setVisibility(View.GONE);
			activity.explanationText1.setVisibility(View.GONE);
			activity.explanationText2.setVisibility(View.GONE);
			activity.sendButton.setVisibility(View.GONE);
			activity.checkButton.setVisibility(View.GONE);
			activity.separatorView.setVisibility(View.GONE);
			activity.okButton.setVisibility(View.VISIBLE);

            activity.messageText.setVisibility(View.VISIBLE);
            // Message spans the parent's width and wraps its height.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, activity.separatorView.getId());
            activity.messageText.setLayoutParams(layoutParams);

            // The == compares references, so this matches only when requestAction holds this same
            // string constant.
            if(activity.requestAction == "recuperauserpass")
            {
            	activity.messageText.setTextColor(Color.parseColor("#000000"));
            	activity.messageText.setText(activity.getResources().getString(R.string.MSG_RECUPERA_JUGADOR_OK));

            	//En caso de haber sido correcto, actualizamos las notificaciones de la sesión
            	RecuperaJugador.session.notifications = activity.notifications;
        		// Saves the session after copying in the notification setting returned by the
        		// request.
        		RecuperaJugador.session.save();
            }
            else if(activity.requestAction == "recuperaemail")
            {
            	activity.messageText.setTextColor(Color.parseColor("#000000"));
            	activity.messageText.setText(activity.getResources().getString(R.string.MSG_RECUPERA_ENVIO_OK));
            }
		}
		else if(activity.resultCode == 3)
		{
			activity.messageText.setTextColor(Color.parseColor("#ff0000"));
        	activity.messageText.setText(activity.getResources().getString(R.string.MSG_RECUPERA_USUARIO_NO));
        	activity.messageText.setVisibility(View.VISIBLE);
		}
		else if(activity.resultCode == 1)
		{
			activity.messageText.setTextColor(Color.parseColor("#ff0000"));
        	activity.messageText.setText(activity.getResources().getString(R.string.MSG_RECUPERA_EMAIL_NO));
        	activity.messageText.setVisibility(View.VISIBLE);
		}
		else if(activity.resultCode == 2)
		{
			activity.messageText.setTextColor(Color.parseColor("#ff0000"));
        	activity.messageText.setText(activity.getResources().getString(R.string.MSG_RECUPERA_ERROR));
        	activity.messageText.setVisibility(View.VISIBLE);
		}

		// Runs for every code; progressDialog must have been set by dialog 12 from onPreExecute.
		activity.progressDialog.dismiss();
	}

	protected final void onPreExecute()
	{
		activity.showDialog(12, null);
	}

    protected final void onProgressUpdate(Object progress[])
    {
    }
}
