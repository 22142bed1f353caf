/*
 * Stateless static helpers for the game's screens: SHA-1 hashing, input checks, relative-time
 * text, answer-flag encoding, locale switching, decrypting server payloads, and a retrying POST
 * that accepts a reply only when its decrypted "ck" field equals the caller's token. Board layout
 * is computed by positionMarkers and createRotationMatrix. Marker positions are then kept in
 * SharedPreferences: saveMarkers writes them only while the "x1" or "yo30" key is absent, and
 * loadMarkers reads them back into a 31-entry list once both keys exist. Bitmap helpers decode
 * resources at a reduced sample size and clear drawables from view trees.
 */
package com.lantavan.trivial;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class AppUtils {
	
	/**
	 * Returns the 40-character lowercase hex SHA-1 of the UTF-8 bytes, or null if SHA-1 or UTF-8
	 * is unavailable; a null input throws NullPointerException from getBytes.
	 */
	public static String sha1(String input) {  
		   
		String sha1 = null;  
		    
		try {  
			MessageDigest msdDigest = MessageDigest.getInstance("SHA-1");  
			byte[] bytes = input.getBytes("UTF-8");
			msdDigest.update(bytes, 0, bytes.length);  
			StringBuilder builder = new StringBuilder();
			// "%02X" on a Byte adds 256 to negative values, so byte -1 prints "FF" and byte 10
			// prints "0A", giving two digits per byte.
			for (byte b: msdDigest.digest())
				builder.append(String.format("%02X", b));
			sha1 = builder.toString().toLowerCase();
		} catch (NoSuchAlgorithmException e) {  
			e.printStackTrace();  
		} catch (UnsupportedEncodingException e) {  
			e.printStackTrace();  
		}  
		    
		return sha1;  
	}
	
	/**
	 * The whole string must be 5 to 16 ASCII letters, digits, '_' or '-': "user_01" passes, "abcd"
	 * fails on length. The pattern is recompiled on every call.
	 */
	public static boolean isValidUsername(String username) {
	    Matcher matcher = Pattern.compile("^[a-zA-Z0-9_-]{5,16}$").matcher(username);
	    return matcher.matches();
	}
	
	/**
	 * The whole string must be 4 to 10 ASCII letters or digits, with no symbols.
	 */
	public static boolean isValidCode(String code) {
	    Matcher matcher = Pattern.compile("^[a-zA-Z0-9]{4,10}$").matcher(code);
	    return matcher.matches();
	}
	  
	public static boolean isValidEmail(String email) { 
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
	
	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" in the default locale and time zone, takes the age in whole
	 * seconds, and picks the largest unit whose threshold is strictly exceeded: 365-day year,
	 * 30-day month, week, day, hour, minute, second. The count is truncated, so 7200 s gives 2
	 * hours and exactly 3600 s gives 60 minutes. It returns null for unparseable input, an age of
	 * 1 s or less, or a future time.
	 */
	public static String timeAgo(String timeStamp, Context context) {
		boolean unidadSingular = true;
		long difference = 0;
		String periodo = "";
		String timeAgo;
		long currentTime = System.currentTimeMillis()/1000;
		Date date = null;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		long parsedTime = 0;
		try {
			date = simpleDateFormat.parse(timeStamp);
			parsedTime = date.getTime() / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if(date!=null){
			difference = currentTime - parsedTime;
			if(difference>31536000){
				// The count is at least 1 because the threshold is strict, so singular means
				// exactly one unit; 40000000 s / 31536000 = 1 picks the singular year string.
				unidadSingular = difference / 31536000 <= 1;
				if(!unidadSingular) {
					periodo = context.getResources().getString(R.string.anyos);
				} else {
					periodo = context.getResources().getString(R.string.anyo);
				}
				difference = difference/31536000;
			} else if(difference>2592000){
				unidadSingular = difference / 2592000 <= 1;
				if(!unidadSingular) {
					periodo = context.getResources().getString(R.string.meses);
				} else {
					periodo = context.getResources().getString(R.string.mes);
				}
				difference = difference/2592000;
			} else if(difference>604800){
				unidadSingular = difference / 604800 <= 1;
				if(!unidadSingular) {
					periodo = context.getResources().getString(R.string.semanas);
				} else {
					periodo = context.getResources().getString(R.string.semana);
				}	
				difference = difference/604800;
			} else if(difference>86400){
				unidadSingular = difference / 86400 <= 1;
				if(!unidadSingular) {
					periodo = context.getResources().getString(R.string.dias);
				} else {
					periodo = context.getResources().getString(R.string.dia);
				}	
				difference =  difference/86400;
			} else if(difference>3600){
				unidadSingular = difference / 3600 <= 1;
				if(!unidadSingular) {
					periodo = context.getResources().getString(R.string.horas);
				} else {
					periodo = context.getResources().getString(R.string.hora);
				}	
				difference =  difference/3600;
			} else if(difference>60){
				unidadSingular = difference / 60 <= 1;
				if(!unidadSingular) {
					periodo = context.getResources().getString(R.string.minutos);
				} else {
					periodo = context.getResources().getString(R.string.minuto);
				}	
				difference =  difference/60;
			} else if(difference>1){
				// Here difference is 2 to 60, so unidadSingular is false and the plural string is
				// used.
				unidadSingular = difference / 1 <= 1;
				if(!unidadSingular) {
					periodo = context.getResources().getString(R.string.segundos);
				} else {
					periodo = context.getResources().getString(R.string.segundo);
				}
				difference = difference/1;
			} else {
				// An age of 0 or 1 s, or a negative one, sets the count to 0, which the final
				// check turns into null.
				difference = 0;
			}

			// Reads the language from the "MisPreferencias" key "idioma", default 1. Values 1, 2
			// and anything else put R.string.hace before the count, and 3 puts it after, as in "5
			// <unit> <hace>".
			int idioma = context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).getInt("idioma", 1);
			switch(idioma) {
			case 1:
				timeAgo = context.getResources().getString(R.string.hace) + " " + String.valueOf(difference) + " " + periodo;
				break;
			case 2:
				timeAgo = context.getResources().getString(R.string.hace) + " " + String.valueOf(difference) + " " + periodo;
				break;
			case 3:
				timeAgo = String.valueOf(difference) + " " + periodo + " " + context.getResources().getString(R.string.hace);
				break;
			default:
				timeAgo = context.getResources().getString(R.string.hace) + " " + String.valueOf(difference) + " " + periodo;
				break;
			}

		} else {
			timeAgo = null;
			difference = 0;
		}	

		if(difference==0){
			return null;
		} else {
			return timeAgo;
		}
	}
	
	/**
	 * Encodes questions from index 1 on as "1" (right) or "0", comma-separated, and index 0 is
	 * skipped. Right, wrong, right gives "1,0,1". The list needs at least two entries, otherwise the trim
	 * below throws on the empty string.
	 */
	public static String encodeFlags(List<GameSummary> questions) {
		String flagsEncoded = "";
		for(int i=1; i<questions.size(); i++) {
			if(questions.get(i).answeredRight) {
				flagsEncoded += "1,";
			} else {
				flagsEncoded += "0,";
			}
		}
		flagsEncoded = flagsEncoded.substring(0, flagsEncoded.length()-1);
		return flagsEncoded;
	}
	
	/**
	 * Builds a Locale from the R.string.idioma_es text, sets it as the JVM default and applies a
	 * new Configuration that holds only that locale to this context's Resources, so later
	 * getString calls resolve against it.
	 */
	public static void setSpanishLocale(Context context) {
		String lang = context.getResources().getString(R.string.idioma_es);
		Configuration config = new Configuration();
		Locale locale = new Locale(lang.toString());
		Locale.setDefault(locale);
		config.locale = locale;
		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
	}
	
	/**
	 * Decrypts the string with Crypto, decodes the bytes with the platform charset, splits on '#'
	 * and parses field 1: plaintext "a#42" gives 42. Any failure, such as a decrypt error, a
	 * missing field or a non-numeric field, returns 1.
	 */
	public static int decodeScore(String s) {
		int score = 1;
		try {
			Crypto crypto = new Crypto();
			byte[] plain;
			plain = crypto.decrypt(s);
			String text = new String(plain);
			score = Integer.valueOf(text.split("#")[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return score;
	}

	/**
	 * Only this app's receivers registered for this action get the "message" extra.
	 */
	static void broadcastMessage(Context context, String message) {
		Intent intent = new Intent("com.lantavan.trivial.DISPLAY_MESSAGE");
		intent.setPackage(context.getPackageName());
		intent.putExtra("message", message);
		context.sendBroadcast(intent);
	}

	/**
	 * The plaintext is '#'-separated fields of the form "key%value"; the value of the first "ck"
	 * field is returned, so "ex%3#ck%abc" gives "abc". Null means no such field, and a "ck" field
	 * without a value throws ArrayIndexOutOfBoundsException to the caller.
	 */
	private static String extractCheckToken(String s) {
		int i;
		for(i=0; i< s.split("#").length; i++){
			if(s.split("#")[i].split("%")[0].equals("ck")){
				return s.split("#")[i].split("%")[1];
			}
		}
		return null;
	}

	/**
	 * Same field format as extractCheckToken, keyed "ex"; "ex%3#ck%abc" gives 3, no field gives
	 * -1, and a non-integer value throws NumberFormatException.
	 */
	private static int extractExValue(String s) {
		int i;
		for(i=0; i< s.split("#").length; i++){
			if(s.split("#")[i].split("%")[0].equals("ex")){
				return Integer.valueOf(s.split("#")[i].split("%")[1].toString());
			}
		}
		return -1;
	}

	/**
	 * Makes up to 5 passes. Each pass checks connectivity, POSTs params to servicio, decrypts the
	 * reply's "data" and compares its "ck" value with token; a match stores the "ex" value and
	 * stops. A mismatch retries, while no network or any exception stops at once. The result holds
	 * the "ex" value or -1, the last JSON reply, and tokenToCheck: null after a completed check,
	 * "" if no reply got that far.
	 */
	public static ApiResult requestWithRetry(List params, String servicio, String token, Context context) {
		ApiResult apiResult = new ApiResult();

		int exValue = -1;
		String tokenToCheck = "";
		boolean isConnected = false;
		boolean isDevuelto = false;
		JSONObject jObject = null;
		for(int i=0; i<5&&!isDevuelto; i++){
			try{
				// Verifica si hay conexión a Internet
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				// Connectivity is read fresh from the active network on each pass; isConnected is
				// never set back to false except on a token mismatch.
				if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
					isConnected = true;
				}
				if(isConnected){
					jObject = JsonHttpClient.executeRequest(servicio, "POST", params);
					Crypto crypto = new Crypto();
					byte[] plain = null;
					plain = crypto.decrypt(jObject.getString("data"));
					String s = new String(plain);
					tokenToCheck = extractCheckToken(s);
					if(token.equals(tokenToCheck)) {
						plain = crypto.decrypt(jObject.getString("data"));
						s = new String(plain);
						exValue = extractExValue(s);
						isDevuelto = true;
					} else {
						// Clearing the flag makes the next pass test connectivity again before
						// re-sending.
						isConnected = false;
					}
					tokenToCheck = null;
				} else {
					// Without a network the loop ends with no request, leaving code at -1 and
					// response null.
					isDevuelto = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A failed request, a missing "data" key, a decrypt error or a bad "ex" value all
				// end the retries. tokenToCheck may still hold an extracted token here, since the
				// reset below is skipped.
				isDevuelto = true;
			}
		}
		apiResult.code = exValue;
		apiResult.response = jObject;
		apiResult.data = tokenToCheck;

		return apiResult;
	}

	/**
	 * Doubles the factor while both halved dimensions divided by it still exceed the request. For
	 * a 2000x1500 image and a 300x300 request, the halves are 1000x750: factor 1 passes, 2 passes
	 * (500x375), and 4 fails (250x187). The result is 4, so the decoded bitmap of about 500x375
	 * stays at least as large as requested.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options opciones, int ancho, int alto) {
		// Obtiene el alto y el ancho desde las opciones de decodificación de la imagen (options)
		final int altoImagen = opciones.outHeight;
		final int anchoImagen= opciones.outWidth;
		int inSampleSize = 1;

		if (altoImagen > alto || anchoImagen > ancho) {
			final int mitadAltoImagen = altoImagen / 2;
			final int mitadAnchoImagen = anchoImagen / 2;
			/*
			 * Reduzca el tamaño de la muestra a un valor que sea una potencia de 2
			 * y tambien mantenga las dimensiones de la imagen mayores a la requerida, para mayor calidad.
			 */
			while ((mitadAltoImagen / inSampleSize) > alto
					&& (mitadAnchoImagen / inSampleSize) > ancho) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	public static Bitmap decodeSampledBitmap(
			Resources res, int recurso, int ancho, int alto) {
		// Primero decodifica las opciones utilizadas para el tamaño de la muestra
		final BitmapFactory.Options opciones = new BitmapFactory.Options();
		// With bounds-only decoding the call returns no bitmap but fills outWidth and outHeight,
		// so the full image is never allocated just to measure it.
		opciones.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, recurso, opciones);
		// Calcula el inSampleSize (Tamaño de la muestra)
		opciones.inSampleSize = calculateInSampleSize(opciones, ancho, alto);
		// Decodifica finalmente la imagen sampleada en un mapa de bits y lo devuelve para mostrar
		opciones.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, recurso, opciones);
	}

	/**
	 * True when the keyguard restricts input or the screen is off.
	 */
	public static boolean isScreenLocked(Context context) {
		boolean isScreenOn = ((PowerManager)context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
		return (((KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode() || !isScreenOn);
	}

	/** Devuelve la matriz de rotación para los iconos circulares. **/
	public static Matrix createRotationMatrix(Bitmap bitmap, boolean horario, int ladoMatriz, int i) {
		// The bitmap is scaled by the smaller of side/width and side/height to fit the square: a
		// 200x100 bitmap with side 50 gets 0.25. It is then rotated about (side/2, side/2) by the
		// shift, rotate and shift-back steps below.
		float     ladoAtacado = ladoMatriz;
		float     xShift   = 0;
		float     yShift   = 0;
		float     width    = 0;
		float     height   = 0;
		float     xScale;
		float     yScale;
		float     scale    = 0;
		float     rotation = 0;

		Matrix    matrix   = new Matrix();

		matrix.reset();

		width    = bitmap.getWidth();
		height   = bitmap.getHeight();
		xScale   = ladoAtacado / width;
		yScale   = ladoAtacado / height;
		scale    = (xScale < yScale) ? xScale : yScale;
		xShift   = ladoMatriz / 2;
		yShift   = ladoMatriz / 2;
		matrix.postScale(scale, scale);
		matrix.postTranslate(-xShift, -yShift);

		// i/6 is integer division. For i = 7: 142 - 360 * (7 + 1.12) / 35 = 58.48 degrees. For
		// multiples of 6: i = 12 gives 148 - 2 * 360 * 1.03 / 5 = -0.32, and both i = 0 and i = 30
		// give 148. The horario flag adds 2 degrees.
		if (i % 6 != 0 ) {
			rotation = 142 - (float) (360 * (i + Math.round(i / 6) * 1.12) / 35);
		} else {
			if (i != 30) rotation = 148 - (float) (Math.round(i / 6) * 360F * 1.03 / 5);
			else rotation = 148;
		}
		matrix.postRotate(horario ? rotation + 2 : rotation);
		matrix.postTranslate(xShift, yShift);

		return matrix;
	}

	/**
	 * Clears background callbacks and image bitmaps depth-first, then removes children once they
	 * are processed. AdapterView children are skipped because AdapterView rejects removeAllViews.
	 */
	public static void recycleViews(View v) {
		if (v.getBackground() != null)
			v.getBackground().setCallback(null);
		if (v instanceof ViewGroup) {
			if (!(v instanceof AdapterView<?>)) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
					recycleViews(((ViewGroup) v).getChildAt(i));
				((ViewGroup)v).removeAllViews();
			}
		} else if (v instanceof ImageView) {
			((ImageView) v).setImageBitmap(null);
		} else if (v instanceof ImageButton) {
			((ImageButton) v).setImageBitmap(null);
		} else if (v instanceof Button) {
			((Button) v).setBackgroundResource(0);
		}
	}

	/** Posiciona los marcadores de bonificación dependiendo de las medidas de pantalla. **/
	public static List<Tile> positionMarkers(List<Tile> tileList, int screenWidth, int screenHeight) {
		// Centre is (w/2, h/2 - h/14) and the radius is 0.75 * w/2, with spacing pi * r / 30.
		// Tiles are written in place, so the list needs at least 31 entries.
		if (tileList == null || tileList.size() == 0) return null;
		float radioAcortado            = (float) ((screenWidth / 2) * 0.75);
		float inter_square_space       = (float) (Math.PI * radioAcortado) / 30F;
		float dxr                      = screenWidth / 2;
		float dyr                      = screenHeight / 2 - screenHeight/14;
		float dx;
		float dy;
		float outerX;
		float outerY;

		// Posiciona los iconos de las categorías: grupos de cinco casillas separados por una casilla sin mover
		int count = 0;
		int marker = 1;
		// count runs 0..4 (place and advance), 5 (skip the step) and -1 (advance with no
		// placement). So i = 1..5 fill markers 1..5, i = 6 places nothing, and i = 7 skips index
		// 6. The 35 steps fill indices 1-5, 7-11, 13-17, 19-23 and 25-29.
		for( int i = 1 ; i <= 35 ; i++ ){
			if(count < 5 && count >= 0){
				dx  = (float) (dxr + radioAcortado * Math.sin( 2 * Math.PI * (i+4) / 35 ));
				dy  = (float) (dyr + radioAcortado * Math.cos( 2 * Math.PI * (i+4) / 35 ));
				outerX = (float) (dxr + (radioAcortado + inter_square_space*1.2) * Math.sin( 2 * Math.PI * (i+4) / 35 ));
				outerY = (float) (dyr + (radioAcortado + inter_square_space*1.2) * Math.cos( 2 * Math.PI * (i+4) / 35 ));
				float tokenX = (float) (dxr + (radioAcortado + inter_square_space*1.2) * Math.sin( 2 * Math.PI * (i+4) / 35 ) + 8);
				float tokenY = (float) (dyr + (radioAcortado + inter_square_space*1.2) * Math.cos( 2 * Math.PI * (i+4) / 35 ) + 8);
				float optionX = (float) (dxr + (radioAcortado - inter_square_space*1.2) * Math.sin( 2 * Math.PI * (i+4) / 35 ));
				float optionY = (float) (dyr + (radioAcortado - inter_square_space*1.2) * Math.cos( 2 * Math.PI * (i+4) / 35 ));
				// The outer point lies at 1.2 spacings, the token point is the same point plus
				// 8 px, and the option point is the inner point.
				tileList.get(marker).setShiftX(dx);
				tileList.get(marker).setShiftY(dy);
				tileList.get(marker).setOuterX(outerX);
				tileList.get(marker).setOuterY(outerY);
				tileList.get(marker).setTokenX(tokenX);
				tileList.get(marker).setTokenY(tokenY);
				tileList.get(marker).setOptionX(optionX);
				tileList.get(marker).setOptionY(optionY);
				count++;
				marker++;
			}  else if(count == 5) {
				count = -1;
			} else if(count == -1) {
				marker++;
				count++;
			}
		}

		// Posiciona los iconos de las preguntas
		int questionSquare = 0;
		// Fires at i = 0, 70, 140, 210 and 280, filling indices 6, 12, 18, 24 and 30, the ones the
		// first loop left out. The angle 2*pi*(i+105)/350 falls at step 6.5, 13.5 and so on of the
		// first loop, between its skipped step and the next. These tiles use 2 spacings instead of
		// 1.2 for the outer and option points.
		for( int i = 0 ; i < 350 ; i++ ){
			if(i % 70 == 0) {
				questionSquare += 5;
				questionSquare++;
				dx  = (float) (dxr + radioAcortado * Math.sin( 2 * Math.PI * (i+105) / 350 ));
				dy  = (float) (dyr + radioAcortado * Math.cos( 2 * Math.PI * (i+105) / 350 ));
				outerX = (float) (dxr + (radioAcortado + 2*inter_square_space) * Math.sin( 2 * Math.PI * (i+105) / 350 ));
				outerY = (float) (dyr + (radioAcortado + 2*inter_square_space) * Math.cos( 2 * Math.PI * (i+105) / 350 ));
				float tokenX = (float) (dxr + (radioAcortado + 2*inter_square_space) * Math.sin( 2 * Math.PI * (i+105) / 350 ));
				// Here only tokenY gets an offset, of 4 px, and tokenX has none.
				float tokenY = (float) (dyr + (radioAcortado + 2*inter_square_space) * Math.cos( 2 * Math.PI * (i+105) / 350 ) + 4);
				float optionX = (float) (dxr + (radioAcortado - 2*inter_square_space) * Math.sin( 2 * Math.PI * (i+105) / 350 ));
				float optionY = (float) (dyr + (radioAcortado - 2*inter_square_space) * Math.cos( 2 * Math.PI * (i+105) / 350 ));
				tileList.get(questionSquare).setShiftX(dx);
				tileList.get(questionSquare).setShiftY(dy);
				tileList.get(questionSquare).setOuterX(outerX);
				tileList.get(questionSquare).setOuterY(outerY);
				tileList.get(questionSquare).setTokenX(tokenX);
				tileList.get(questionSquare).setTokenY(tokenY);
				tileList.get(questionSquare).setOptionX(optionX);
				tileList.get(questionSquare).setOptionY(optionY);
			}
		}
		return tileList;
	}

	/** Carga la posición de los marcadores de SharedPreferences en la lista de iconos de bonif. y devuelve true en caso de éxito.**/
	public static boolean loadMarkers(SharedPreferences preferences, List<Tile> markerList) {
		// Only the first and last of the 240 keys (30 tiles x 8 values) are checked before all are
		// read into indices 1..30; index 0 is left untouched.
		if(preferences.getFloat("x1", -1f)!=-1f && preferences.getFloat("yo30", -1f)!=-1f && markerList.size()==31) {
			for(int j = 1; j<=30; j++) {
				markerList.get(j).setShiftX(preferences.getFloat("x"+j, -1f));
				markerList.get(j).setShiftY(preferences.getFloat("y"+j, -1f));
				markerList.get(j).setOuterX(preferences.getFloat("xj"+j, -1f));
				markerList.get(j).setOuterY(preferences.getFloat("yj"+j, -1f));
				markerList.get(j).setTokenX(preferences.getFloat("xr"+j, -1f));
				markerList.get(j).setTokenY(preferences.getFloat("yr"+j, -1f));
				markerList.get(j).setOptionX(preferences.getFloat("xo"+j, -1f));
				markerList.get(j).setOptionY(preferences.getFloat("yo"+j, -1f));
			}
			return true;
		} else {
			return false;
		}
	}

	/** Guarda las posiciones de los marcadores de la lista especificada en SharedPreferences. **/
	public static void saveMarkers(SharedPreferences preferences, List<Tile> markerList) {
		preferences.edit();

		// Writes indices 1..size-1 in one synchronous commit, and only while "x1" or "yo30" is
		// missing. Stored positions are therefore never overwritten, and a list shorter than 31
		// leaves "yo30" unset, so a later call writes again.
		if(markerList != null && markerList.size() != 0) {
			if(preferences.getFloat("x1", -1f)==-1f || preferences.getFloat("yo30", -1f)==-1f) {
				SharedPreferences.Editor editor = preferences.edit();
				for(int j = 1; j<markerList.size(); j++) {
					editor.putFloat("x"+j, markerList.get(j).getShiftX());
					editor.putFloat("y"+j, markerList.get(j).getShiftY());
					editor.putFloat("xj"+j, markerList.get(j).getOuterX());
					editor.putFloat("yj"+j, markerList.get(j).getOuterY());
					editor.putFloat("xr"+j, markerList.get(j).getTokenX());
					editor.putFloat("yr"+j, markerList.get(j).getTokenY());
					editor.putFloat("xo"+j, markerList.get(j).getOptionX());
					editor.putFloat("yo"+j, markerList.get(j).getOptionY());
				}
				editor.commit();
			}	
		}
	}

}
