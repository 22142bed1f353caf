/*
 * Receives Google Cloud Messaging callbacks for the trivia game and turns each push message into
 * either an in-app screen update or a status-bar notification. Registration and unregistration
 * forward the device id to the game server, together with the player id and password read from
 * GamePreferences. onMessage maps the numeric "notificacion" extra to a text. It stores an update
 * flag and accumulated free texts in the "MisPreferencias" preferences. It then starts
 * MainActivity or Tablero if the matching screen is in front, and otherwise calls
 * showNotification. The static fields carry the last message's type, text, rival and game id from
 * onMessage into showNotification and onDeletedMessages.
 */
package com.lantavan.trivial;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {
	
/**
 * These fields are static, so they outlive a single callback. A message without the "notificacion"
 * extra reuses whatever type, text, rival and game id the previous message left here; the type
 * stays -1 until a typed message arrives.
 */
private static int notificationType = -1;
private static String notificationText = "";
private static String rivalName = "";
private static long gameId = -1;
private static String extraData = "";
private static GamePreferences settings;

@SuppressWarnings("unused")
private static boolean notified = false;

	/**
	 * Passes the sender id that the base class uses when registering the device.
	 */
	public GCMIntentService() {
		 super("YOUR_GCM_SENDER_ID");
	}

	/**
     * Method called when the device has been registered with GCM
     */
    @Override
    protected final void onRegistered(Context context, String registrationId) { 
        // Preferences are reloaded on each callback to get the stored player id and password that
        // are sent along with the registration id.
        settings = new GamePreferences(context);
    	Log.i("GCMIntentService", "Device registered");
        AppUtils.broadcastMessage(context, "Your device registred with GCM");
        GcmServerRegistrar.register(context, settings.playerId, settings.password, registrationId);
    }

    /**
     * Method called when the device has been unregistered from GCM
     */
    @Override
    protected final void onUnregistered(Context context, String registrationId) {
        settings = new GamePreferences(context);
    	Log.i("GCMIntentService", "Device unregistered");
        // Unregisters with the game server using the same player id and password that are sent at
        // registration.
        GcmServerRegistrar.unregister(context, settings.playerId, settings.password, registrationId);
    }

    /**
     * Method called on receiving a notification
     * @param    context
     * @param    intent containing type of notification and message to be displayed
     */
    @Override
    protected final void onMessage(Context context, Intent intent) {
    	
    	notified = false;
    	String mensaje = null;
    	// Set only when the message carries a "texto" extra; it decides whether that text is
    	// appended to the stored list and forwarded in the notification.
    	boolean nuevotexto = false;
    	// True routes the message toward MainActivity: types 1 to 3, 15, 16 and any unlisted type.
    	// False routes it toward the board screen Tablero: types 4 to 10, 13 and 14.
    	boolean esperar = true;
    	boolean update = false;
    
    	this.getSharedPreferences( "MisPreferencias", Context.MODE_PRIVATE );
    	
    	settings = new GamePreferences(context);
            		
        // Called before the R.string lookups below, so those texts use the locale it applies.
        AppUtils.setSpanishLocale(context);
    	
    	Log.i("GCMIntentService", "Received message");
    	if (intent.hasExtra("notificacion")){
    		// The extras arrive as strings. Integer.valueOf, and Long.valueOf for "idpartida",
    		// throw NumberFormatException on a non-numeric value, and nothing here catches it.
    		notificationType = Integer.valueOf(intent.getExtras().getString("notificacion"));
    		if (intent.hasExtra("nrival")) rivalName = intent.getExtras().getString("nrival");
    		if (intent.hasExtra("texto")){
    			mensaje = intent.getExtras().getString("texto");
    			nuevotexto = true;
    		}
    		if (intent.hasExtra("idpartida")) gameId = Long.valueOf(intent.getExtras().getString("idpartida"));
    		if (intent.hasExtra("dato")) extraData = intent.getExtras().getString("dato");
    		
    		// Most texts are the rival name, a space and a fixed resource phrase. Types 4, 6 and 9
    		// use the phrase alone, and types 8 and 10 put the rival name inside the phrase.
    		if (notificationType == 1){ notificationText = rivalName + " " + getResources().getString(R.string.NOT_IPARTIDA);
    								    notified = true;
    								    esperar = true; }
    		else if (notificationType == 2) { notificationText = rivalName + " " + getResources().getString(R.string.NOT_APARTIDA);
    										  notified = true;
    										  esperar = true; }
    		else if (notificationType == 3) { notificationText = rivalName + " " + getResources().getString(R.string.NOT_RPARTIDA);
    										  notified = true;
    										  esperar = true; }
    		else if (notificationType == 4) { notificationText = getResources().getString(R.string.NOT_TURNO);
    										  notified = true;
    										  esperar = false; }
    		else if (notificationType == 5) { notificationText = rivalName + " " + getResources().getString(R.string.NOT_RETO);
    										  notified = true;
    										  esperar = false; }
    		else if (notificationType == 6) { notificationText = getResources().getString(R.string.NOT_PERDIDO); 
    										  notified = true;
    										  esperar = false; }
    		else if (notificationType == 7) { notificationText = rivalName + " " + getResources().getString(R.string.NOT_RENDIDO);
    										  notified = true;
    										  esperar = false; }
    		else if (notificationType == 8) { notificationText = getResources().getString(R.string.NOT_RETO_GANA) + " " + rivalName + ".";
    										  notified = true;
    										  esperar = false; }
    		else if (notificationType == 9)  { notificationText = getResources().getString(R.string.NOT_RETO_PERDIDO);
    										  esperar = false; }
    		else if (notificationType == 13) { notificationText = rivalName + " " + getResources().getString(R.string.NOT_PUNTO_PERDIDO);
    										  esperar = false; }
    		else if (notificationType == 14) { notificationText = rivalName + " " + getResources().getString(R.string.NOT_TOQUE);
    										  esperar = false; }
    		else if (notificationType == 10) { notificationText = getResources().getString(R.string.NOT_RETO_EMPATE1) + rivalName + " " + 
    												    getResources().getString(R.string.NOT_RETO_EMPATE2);
    										  esperar = false; }
    	 	else if (notificationType == 15)  notificationText = mensaje;
    	 	else if (notificationType == 16)  {notificationText = getResources().getString(R.string.HayNuevaActualizacionCorto); update = true;}
    	}
        // Type 11 is silent: nothing is broadcast, stored or shown for it. Type 15 shows the raw
        // "texto" extra, which is null if absent. Type 16 marks an available update.
        if (notificationType != 11)  {
        	AppUtils.broadcastMessage(context, notificationText);
        	SharedPreferences miPreferencia = context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        	SharedPreferences.Editor miEditor = miPreferencia.edit();
        	// The "update" key is set to 1 and left for other code to read; nothing in this class
        	// clears it.
        	if (update) miEditor.putInt("update", 1);
        	if (nuevotexto) {
	        	String oldMensaje = miPreferencia.getString("nuevasNotTxt", "");
	        	// Each text is appended with a leading separator. Starting from an empty value,
	        	// "hola" then "adios" give ";hola;adios".
	        	miEditor.putString("nuevasNotTxt", oldMensaje + ";" + mensaje);
        	}
        	// commit writes synchronously, so the stored values are saved before an activity is
        	// started below.
        	miEditor.commit();
	        // notifies user
	        if (esperar) {
	        	// A visible MainActivity gets the message directly. SINGLE_TOP delivers it to the
	        	// running instance instead of stacking a new one, and NEW_TASK is required to
	        	// start an activity from a service.
	        	if(MainActivity.inForeground){
	        		Intent noti = new Intent(context, MainActivity.class);
	                noti.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);                         
	                noti.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                noti.putExtra("notificacion", notificationType);
	                noti.putExtra("mensaje", notificationText);
	                startActivity(noti);
	        	}
	        	else GCMIntentService.showNotification(context, notificationText, 5, mensaje, nuevotexto);
	        }
	        else {
	        	// The condition reduces to this: Tablero is in front and showing the same game id
	        	// as the message. Otherwise a notification that opens Tablero is posted.
	        	if(Tablero.inForeground && (!Tablero.inForeground || (Tablero.currentGameId == gameId))){
		        	Intent noti = new Intent(context, Tablero.class);
		            noti.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);                         
		            noti.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            noti.putExtra("notificacion", notificationType);
		            noti.putExtra("mensaje", notificationText);
		            noti.putExtra("nRival", rivalName);
		            noti.putExtra("idPartida", gameId);
		            startActivity(noti);
	        	}
	        	else GCMIntentService.showNotification(context, notificationText, 4, mensaje, nuevotexto);
	        }
        }
    }
    

    /**
     * Method called on receiving a deleted messages notification
     * @param     context
     * @param     total number of deleted messages
     */
    @Override
    protected final void onDeletedMessages(Context context, int total) {
    	Log.i("GCMIntentService", "Received deleted messages notification");
        // The number of dropped messages is formatted into the gcm_deleted string.
        String message = getString(R.string.gcm_deleted, total);
        AppUtils.broadcastMessage(context, message);
        // notifies user
        showNotification(context, message, 5, null, false);
    }

    @Override
    public final void onError(Context context, String errorId) {
    	// Errors are only logged and broadcast; no notification is shown for them.
    	Log.i("GCMIntentService", "Received error: " + errorId);
        AppUtils.broadcastMessage(context, getString(R.string.gcm_error, errorId));
    }

    @Override
    protected final boolean onRecoverableError(Context context, String errorId) {
    	Log.i("GCMIntentService", "Received recoverable error: " + errorId);
        AppUtils.broadcastMessage(context,
                getString(R.string.gcm_recoverable_error, errorId));
        // The retry decision is left to the base class.
        return super.onRecoverableError(context, errorId);
    }

    /**
     * Issues a notification to inform the user that server has sent a message.
     */
    private static void showNotification(Context context, String message, int target, String texto, boolean nuevoTexto) {
        long when = System.currentTimeMillis();
        NotificationManager nm = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.drawable.logo1, message, when);
        String title = context.getString(R.string.app_name);
        Intent notificationIntent;
        // Target 5 opens MainActivity, and any other value opens Tablero. The extras come from the
        // static fields set by the last onMessage, not from message, so onDeletedMessages opens
        // MainActivity with the previous message's type and text.
        if (target == 5) {
            notificationIntent = new Intent(context, MainActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            notificationIntent.putExtra("notificacion", notificationType);
            notificationIntent.putExtra("mensaje", notificationText);
           // An update is recognised by comparing the shown text with the update string, because
           // the update flag itself is not passed in.
           if (message.equals(context.getResources().getString(R.string.HayNuevaActualizacionCorto)))
        	   notificationIntent.putExtra("update", true);
           else if (nuevoTexto) notificationIntent.putExtra("texto", texto);
        }
        else {
        	notificationIntent = new Intent(context, Tablero.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            notificationIntent.putExtra("notificacion", notificationType);
            notificationIntent.putExtra("mensaje", notificationText);
            notificationIntent.putExtra("nRival", rivalName);
            notificationIntent.putExtra("idPartida", gameId);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent per target activity and
        // overwrites its extras, so only the newest data reaches the activity.
        PendingIntent intent =
                PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context, title, message, intent);
        // Auto-cancel removes the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        // Every message shares notification id 0, so each new one replaces the previous one in the
        // status bar.
        nm.notify(0, notification);
    }
    
}
