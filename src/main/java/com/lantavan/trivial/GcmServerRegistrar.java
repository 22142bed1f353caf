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
    private static final Random random = new Random();

    static void register(Context context, long idPlayer, String password, String regId)
    {
    	Log.i("Trivial GCM", "registering device (regId = " + regId + ")");
    	
        Map<String, String> map = new HashMap();
        try
        {
        	String senddata = "rid:" + regId + ";ij:" + idPlayer + ";p:" + password + ";a:registra";
        	Crypto cypher = new Crypto();
        	String value = Crypto.encode(cypher.encrypt(senddata));
        	map.put("data", value);
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
        
        long l = random.nextInt(1000) + 2000;
        for(int i = 1; i <= 5; i++)
        {
        	String s = "Attempt #" + i + " to register";
            try
            {
                AppUtils.broadcastMessage(context, context.getString(R.string.server_registering, Integer.valueOf(i), Integer.valueOf(5)));
                postForm("http://www.quizserver.example/trivial/registra_GCM.php", map);
                com.google.android.gcm.GCMRegistrar.setRegisteredOnServer(context, true);
                String s1 = context.getString(R.string.server_registered);
                AppUtils.broadcastMessage(context, s1);
                return;
            }
            catch(IOException ioexception)
            {
                Log.e("Trivial GCM", "Failed to register on attempt " + i + ":" + ioexception);
                if(i == 5) break;
                try
                {
                    String s2 = "Sleeping for " + l + " ms before retry";
                    Thread.sleep(l);
                    l *= 2L;
                }
                catch(InterruptedException interruptedexception)
                {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
        
        AppUtils.broadcastMessage(context, context.getString(R.string.server_register_error, Integer.valueOf(5)));
    }

    static void unregister(Context context, long playerID, String s, String regId)
    {
    	Log.i("Trivial GCM", "unregistering device (regId = " + regId + ")");
    	
    	Map<String, String> map = new HashMap();
        try
        {
        	String senddata = "rid:" + regId + ";ij:" + playerID + ";p:" + s + ";a:desregistra";
        	Crypto cypher = new Crypto();
        	String value = Crypto.encode(cypher.encrypt(senddata));
        	map.put("data", value);
        }
        catch(Exception exception)
        {
        	exception.printStackTrace();
        }
        
        try
        {
            postForm("http://www.quizserver.example/trivial/registra_GCM.php", map);
            com.google.android.gcm.GCMRegistrar.setRegisteredOnServer(context, false);
            AppUtils.broadcastMessage(context, context.getString(R.string.server_unregistered));
        }
        catch(IOException ioexception)
        {
        	AppUtils.broadcastMessage(context, context.getString(R.string.server_unregister_error, ioexception.getMessage()));
        }
    }

    private static void postForm(String s, Map map)
    	throws IOException
    {
        URL url;
        try
        {
            url = new URL(s);
        }
        catch(MalformedURLException malformedurlexception)
        {
            throw new IllegalArgumentException("invalid url: " + s);
        }

        StringBuilder stringbuilder = new StringBuilder();
        for(Iterator iterator = map.entrySet().iterator(); iterator.hasNext();)
        {
            java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
            stringbuilder.append((String)entry.getKey()).append('=').append((String)entry.getValue());
            if(iterator.hasNext()) stringbuilder.append('&');
        }

        String s1 = stringbuilder.toString();
        String s2 = "Posting '" + s1 + "' to " + url;
        byte abyte0[] = s1.getBytes();
        HttpURLConnection httpurlconnection = null;
        try
        {
        	Log.e("URL", "> " + url);
        	
            httpurlconnection = (HttpURLConnection)url.openConnection();
            httpurlconnection.setDoOutput(true);
            httpurlconnection.setUseCaches(false);
            httpurlconnection.setFixedLengthStreamingMode(abyte0.length);
            httpurlconnection.setRequestMethod("POST");
            httpurlconnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream outputstream = httpurlconnection.getOutputStream();
            outputstream.write(abyte0);
            outputstream.close();
            int i = httpurlconnection.getResponseCode();
            if(i != 200) throw new IOException("Post failed with error code " + i);
        }
        finally
        {
            if(httpurlconnection != null) httpurlconnection.disconnect();
        }
    }
}
