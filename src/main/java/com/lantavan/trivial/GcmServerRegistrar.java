/*
 * Registers or unregisters this device's push-messaging id with the game server. Both operations
 * build the same form, a single data field holding an encrypted string with the id, player id,
 * password and action, and send it through postForm as a POST. register tries up to five times
 * with a randomized, doubling pause and broadcasts progress and outcome through AppUtils;
 * unregister tries once. On success each records the new state with
 * GCMRegistrar.setRegisteredOnServer. Both block on network and sleep, so they must run off the UI
 * thread.
 */
package com.lantavan.trivial;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public final class GcmServerRegistrar
{
    /**
     * Shared source of the jitter in the first retry pause.
     */
    private static final Random random = new Random();

    /**
     * Returns early on success or on interruption; otherwise it makes five attempts with four
     * pauses between them.
     */
    static void register(Context context, long idPlayer, String password, String regId)
    {
    	Log.i("Trivial GCM", "registering device (regId = " + regId + ")");
    	
        Map<String, String> params = new HashMap();
        try
        {
        	// Fields are label:value pairs joined by semicolons, and the a field selects
        	// registration here and removal in unregister.
        	String senddata = "rid:" + regId + ";ij:" + idPlayer + ";p:" + password + ";a:registra";
        	Crypto crypto = new Crypto();
        	String value = Crypto.encode(crypto.encrypt(senddata));
        	params.put("data", value);
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
        
        // The first pause is 2000 to 2999 ms and doubles after each failure; starting at 2500, the
        // pauses are 2500, 5000, 10000 and 20000 ms.
        long backoff = random.nextInt(1000) + 2000;
        for(int i = 1; i <= 5; i++)
        {
            try
            {
                AppUtils.broadcastMessage(context, context.getString(R.string.server_registering, Integer.valueOf(i), Integer.valueOf(5)));
                postForm("http://www.quizserver.example/trivial/registra_GCM.php", params);
                // Reached only when postForm returned, meaning the server answered HTTP 200.
                com.google.android.gcm.GCMRegistrar.setRegisteredOnServer(context, true);
                AppUtils.broadcastMessage(context, context.getString(R.string.server_registered));
                return;
            }
            catch(IOException e)
            {
                Log.e("Trivial GCM", "Failed to register on attempt " + i + ":" + e);
                // No pause after the fifth failure; control falls through to the error broadcast.
                if(i == 5) break;
                try
                {
                    Thread.sleep(backoff);
                    backoff *= 2L;
                }
                catch(InterruptedException interrupted)
                {
                    // Restores the interrupt flag for the caller and gives up without broadcasting
                    // an error.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
        
        // Reached only after all five attempts failed.
        AppUtils.broadcastMessage(context, context.getString(R.string.server_register_error, Integer.valueOf(5)));
    }

    /**
     * Makes a single attempt. Any IOException, including a non-200 status, is broadcast with its
     * message, and the registered-on-server flag is left unchanged.
     */
    static void unregister(Context context, long playerID, String password, String regId)
    {
    	Log.i("Trivial GCM", "unregistering device (regId = " + regId + ")");
    	
    	Map<String, String> params = new HashMap();
        try
        {
        	String senddata = "rid:" + regId + ";ij:" + playerID + ";p:" + password + ";a:desregistra";
        	Crypto crypto = new Crypto();
        	String value = Crypto.encode(crypto.encrypt(senddata));
        	params.put("data", value);
        }
        catch(Exception exception)
        {
        	exception.printStackTrace();
        }
        
        try
        {
            postForm("http://www.quizserver.example/trivial/registra_GCM.php", params);
            com.google.android.gcm.GCMRegistrar.setRegisteredOnServer(context, false);
            AppUtils.broadcastMessage(context, context.getString(R.string.server_unregistered));
        }
        catch(IOException e)
        {
        	AppUtils.broadcastMessage(context, context.getString(R.string.server_unregister_error, e.getMessage()));
        }
    }

    /**
     * Sends params as a form POST and throws IOException on any status other than 200, which is
     * what drives register's retries.
     */
    private static void postForm(String endpoint, Map params)
    	throws IOException
    {
        URL url;
        try
        {
            url = new URL(endpoint);
        }
        catch(MalformedURLException e)
        {
            // Turned into an unchecked exception, so the callers' IOException handlers do not
            // catch it and register does not retry.
            throw new IllegalArgumentException("invalid url: " + endpoint);
        }

        StringBuilder builder = new StringBuilder();
        for(Iterator iterator = params.entrySet().iterator(); iterator.hasNext();)
        {
            java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
            // Keys and values are written with no URL encoding, so a value containing & or = would
            // split into extra fields.
            builder.append((String)entry.getKey()).append('=').append((String)entry.getValue());
            if(iterator.hasNext()) builder.append('&');
        }

        // Uses the platform default charset, which is UTF-8 on Android.
        byte bytes[] = builder.toString().getBytes();
        HttpURLConnection connection = null;
        try
        {
        	Log.e("URL", "> " + url);
        	
            connection = (HttpURLConnection)url.openConnection();
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // Fixed-length streaming needs the exact byte count before the output stream is
            // opened, and sends the body without buffering it.
            connection.setFixedLengthStreamingMode(bytes.length);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream outputstream = connection.getOutputStream();
            outputstream.write(bytes);
            outputstream.close();
            int status = connection.getResponseCode();
            if(status != HttpURLConnection.HTTP_OK) throw new IOException("Post failed with error code " + status);
        }
        finally
        {
            // Runs on success and on every exception thrown after the connection was opened.
            if(connection != null) connection.disconnect();
        }
    }
}
