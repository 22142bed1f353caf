/*
 * Sends a form request by POST or GET, reads the whole response body as UTF-8 text and parses it
 * as one JSON object. Results pass through three static fields that each call resets first, so a
 * failed step leaves null or empty values rather than the previous call's data. Checked errors at
 * each step are caught and logged, and null is returned when the text does not parse as a JSON
 * object.
 */
package com.lantavan.trivial;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonHttpClient {
  /**
   * These static fields are shared by every call: the raw body stream, the parsed object and the
   * body text.
   */
  static InputStream responseStream = null;
  static JSONObject responseJson = null;
  static String responseText = "";
 
  // constructor
  public JsonHttpClient() { }
 
  public static JSONObject executeRequest(String url, String method,
      List params) {
		// Nothing of the previous call is returned for this one
		responseStream = null;
		responseText = "";
		responseJson = null;
		// Request method should be POST or GET
		if(method == "POST") {
			// request method is POST
			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				// 30000 ms gives a 30-second limit for opening the connection.
				HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 30000);
				HttpPost httpPost = new HttpPost(url);
				
				// The params travel URL-encoded in the body; for example, [a=1, b=2] becomes
				// a=1&b=2.
				httpPost.setEntity(new UrlEncodedFormEntity(params));
				
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				responseStream = httpEntity.getContent();
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if(method == "GET") {
			// request method is GET
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 30000);
			// For GET the same encoding goes into the query instead; for example, [a=1, b=x y]
			// turns url into url?a=1&b=x+y.
			String paramString = URLEncodedUtils.format(params, "utf-8");
			url += "?" + paramString;
			HttpGet httpGet = new HttpGet(url);
 
			try {
				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();
				responseStream = httpEntity.getContent();
 
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
 
		try {
			// If no request produced a stream, this line throws, the catch logs it and
			// responseText stays empty. The 8-char buffer only sizes the reads, and each line gets
			// "\n" back, so multi-line bodies keep their breaks.
			BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "utf-8"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			responseStream.close();
			responseText = sb.toString();
		} catch (Exception e) {
			Log.e("Buffer Error", "Error converting result " + e.toString());
		}
 
		// try parse the string to a JSON object
		try {
			// Only a top-level object is accepted; an array or any other text logs an error and
			// leaves responseJson null.
			responseJson = new JSONObject(responseText);
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		}
 
		// return JSON object
		return responseJson;
	}
}
