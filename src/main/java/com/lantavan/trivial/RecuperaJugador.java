/*
 * Screen for recovering a player account by email, with two requests. The send button sends only
 * the email (action recuperaemail). The check button sends email plus hashed password
 * (recuperauserpass) and, on success, copies the player's id, name, email and notification choice
 * into the shared static session. onClick validates the fields, sets requestAction and starts a
 * worker thread on RecoverPlayerRunnable. sendRequest builds, encrypts, sends and decrypts one
 * request. The progress dialog comes from onCreateDialog and is kept in a volatile field, and
 * finish tears down the worker and the static task.
 */
package com.lantavan.trivial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RecuperaJugador extends Activity {
	
    private TextView progressMessage;
    private ProgressBar progressBar;
	
    private LayoutInflater inflater;
	private View progressView;
	private JsonHttpClient jsonClient = new JsonHttpClient();
	
	/**
	 * Static, so it is shared by all instances; finish cancels it and clears it.
	 */
	public static RecoverPlayerTask connectTask;
	/**
	 * Static session shared by all instances; onClick stores the typed fields here, and
	 * sendRequest sends them and writes server data back.
	 */
	static GamePreferences session;
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;

	/**
	 * -1 means failure or no answer; 0 means the last request succeeded.
	 */
	int resultCode = -1;
	
	private JSONObject responseJson = null;
	private ServerMessage serverResponse;
	
	private float textScale = 15;
	private Typeface fontTypeface;
	private Context appContext;
	
	/**
	 * volatile, so a dialog assigned on the UI thread is visible to other threads that read this
	 * field.
	 */
	volatile Dialog progressDialog;
	
	Button sendButton,
		checkButton,
		okButton;
	EditText emailInput,
		emailConfirmInput,
		nameInput,
		passwordInput;
	boolean notifications;
	
	/**
	 * Set by onClick before the worker starts; sendRequest compares it to choose which fields to
	 * send.
	 */
	String requestAction;
	TextView messageText,
		explanationText1,
		explanationText2;
	
	View separatorView;
	
	public Thread worker;
	private Runnable requestRunnable = new RecoverPlayerRunnable(this);
	
	/**
	 * Runs one blocking request and returns resultCode: -1 on any local failure, otherwise the
	 * server's code. For recuperauserpass, a result of 0 also copies the server's player data into
	 * the session.
	 */
	final int sendRequest() {
		String dataString = "";
		String checksum = "";
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		
		// Reset first so that a failure before any answer reports -1.
		resultCode = -1;
		
		// sha1 of the current milliseconds plus the player name; when the result is not 0, it is
		// compared with the reply's cookie.
		checksum = AppUtils.sha1(String.valueOf(System.currentTimeMillis()) + session.playerName);

		if (requestAction == "recuperauserpass") {
			dataString += ";nj:" + session.playerName + ";p:" + session.password + ";e:" + session.email;
		} else if (requestAction == "recuperaemail") {
			dataString += ";e:" + session.email;
		}
		
		try {
			// Example plain text for recuperaemail: a:recuperaemail;c:<checksum>;e:<email>.
			// recuperauserpass adds ;nj:, ;p: and ;e: fields after the checksum instead.
			dataString = "a:" + requestAction
				+ ";c:" + checksum
				+ dataString;
			
			Crypto encryptor = new Crypto();
			// Encrypted, then encoded to a string so it can go out as the single form field
			// "data".
			String encryptedData = Crypto.encode(encryptor.encrypt(dataString));
			data.add(new BasicNameValuePair("data", encryptedData));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			responseJson = null;
			// The code returned here becomes resultCode unless the decryption or the cookie check
			// below changes it to -1.
			ApiResult connectResult = AppUtils.requestWithRetry(data,
					"http://www.trivia-site.example/trivial/renueva_pass_genera.php", checksum, appContext);
			
			responseJson = connectResult.response;
			resultCode = connectResult.code;
			
			if (responseJson != null) {
				try {
					serverResponse = new ServerMessage();

					Crypto decryptor = new Crypto();
					// The reply's "data" field is decrypted and parsed into a ServerMessage; any
					// exception here forces resultCode to -1.
					String decryptedData = new String(decryptor.decrypt(responseJson.getString("data")));
					serverResponse.parse(decryptedData);
				} catch (Exception e) {
					e.printStackTrace();
					resultCode = -1;
				}
			}
			
			// On 0 the reply is accepted as is. On any other code, it counts only if its cookie
			// equals this request's checksum; otherwise resultCode becomes -1.
			if (resultCode == 0) {
				if (requestAction == "recuperauserpass") {
					session.playerId = serverResponse.playerId;
					session.email = serverResponse.email;
					session.playerName = serverResponse.name;
					// A recovered session is set to language 1, and the Spanish locale is applied
					// again.
					session.language = 1;
					// A server notifications value of 1 maps to true; any other value, such as 0,
					// maps to false.
					if (serverResponse.notifications == 1)
						notifications = true;
					else
						notifications = false;
					AppUtils.setSpanishLocale(appContext);
				}
			} else

				if (!serverResponse.cookie.equals(checksum))
					resultCode = -1;
			
			// Drops the result object's reference to the JSON once it has been read.
			connectResult.response = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return resultCode;
	}
	
	/**
	 * Scales textScale from 15 to 25.5 above 854 pixels of screen height, or to 22.5 above 800.
	 * Binds the views, hides the name input, message and OK button, and fills both email fields
	 * from the stored session when it has an email.
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recupera_jugador);
		
		appContext = getApplicationContext();

		int currentHeight = getWindowManager().getDefaultDisplay().getHeight();
		if (currentHeight > 854)
			textScale *= 1.7;
		else if (currentHeight > 800)
			textScale *= 1.5;
		
		fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/DIOGENES.ttf");
		sendButton = (Button) findViewById(R.id.btEnviarRJ);
		checkButton = (Button) findViewById(R.id.btComprobarRJ);
		okButton = (Button) findViewById(R.id.btOkRJ);
		emailInput = (EditText) findViewById(R.id.edEmailRJ);
		emailConfirmInput = (EditText) findViewById(R.id.edEmail2RJ);
		nameInput = (EditText) findViewById(R.id.edNombreRJ);
		passwordInput = (EditText) findViewById(R.id.edPasswordRJ);
		messageText = (TextView) findViewById(R.id.txtMensajeRJ);
		explanationText1 = (TextView) findViewById(R.id.txtExplicacion1RJ);
		explanationText2 = (TextView) findViewById(R.id.txtExplicacion2RJ);
		separatorView = (View) findViewById(R.id.vSeparador1RJ);
		
		nameInput.setVisibility(View.GONE);
		
		sendButton.setTypeface(fontTypeface);
		checkButton.setTypeface(fontTypeface);
		okButton.setTypeface(fontTypeface);
		messageText.setTypeface(fontTypeface);
		explanationText1.setTypeface(fontTypeface);
		explanationText2.setTypeface(fontTypeface);
		
		
		messageText.setVisibility(View.INVISIBLE);
		okButton.setVisibility(View.INVISIBLE);
		
		preferences = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		session = new GamePreferences(appContext);
		if (session.email != null) {
			emailInput.setText(session.email);
			emailConfirmInput.setText(session.email);
		}
		
		AppUtils.setSpanishLocale(appContext);
		
		preferencesEditor = preferences.edit();
	}
	
	//call from XML with android:onclick
	public void onClick(View v) { 
		if (v.getId() == R.id.btEnviarRJ) {
			session.email = emailInput.getText().toString();
			
			// The untrimmed email must be 6 to 150 chars long and pass isValidEmail. A 5-char
			// email, for example, shows the invalid-email message in red and starts nothing.
			if ((session.email.length() >= 6) && (session.email.length() <= 150)) {
				if (!AppUtils.isValidEmail(session.email)) {
					messageText.setTextColor(Color.parseColor("#ff0000"));
					messageText.setText(getResources().getString(R.string.MSG_EMAIL_NO_VALIDO));
					messageText.setVisibility(View.VISIBLE);
				} else {
					requestAction = "recuperaemail";
					worker = new Thread(requestRunnable);
					worker.start();
				}
			} else {
				messageText.setTextColor(Color.parseColor("#ff0000"));
				messageText.setText(getResources().getString(R.string.MSG_EMAIL_NO_VALIDO));
				messageText.setVisibility(View.VISIBLE);
			}
		}
    	
		else if (v.getId() == R.id.btComprobarRJ) {
			// The name is cleared, so the checksum hashes only the timestamp; email and password
			// are trimmed before they are checked.
			session.playerName = "";
			session.password = passwordInput.getText().toString().trim();
			session.email = emailConfirmInput.getText().toString().trim();
				
			if ((session.email.length() >= 6) && (session.email.length() <= 150)) {
				if (!AppUtils.isValidEmail(session.email)) {
					messageText.setTextColor(Color.parseColor("#ff0000"));
					messageText.setText(getResources().getString(R.string.MSG_EMAIL_NO_VALIDO));
					messageText.setVisibility(View.VISIBLE);
				} else {
					if ((session.password == null) || (session.password.length() == 0)) {
						messageText.setTextColor(Color.parseColor("#ff0000"));
						messageText.setText(getResources().getString(R.string.MSG_NUEVO_JUGADOR_VACIO));
						messageText.setVisibility(View.VISIBLE);
					} else {
						requestAction = "recuperauserpass";
						// Only the sha1 of the password is kept in the session and sent.
						session.password = AppUtils.sha1(session.password);
						worker = new Thread(requestRunnable);
						worker.start();
					}
				}
			} else {
				messageText.setTextColor(Color.parseColor("#ff0000"));
				messageText.setText(getResources().getString(R.string.MSG_EMAIL_NO_VALIDO));
				messageText.setVisibility(View.VISIBLE);
			}
		}
		
		else if (v.getId() == R.id.btOkRJ) {
			// OK returns RESULT_OK with an empty Intent; Back returns RESULT_CANCELED.
			setResult(RESULT_OK, new Intent());
			finish();
		}
		
	}
	
	/**
	 * Builds dialog 12: a titleless progress dialog with the custom font and a
	 * CancelRecoverKeyListener. Any other id yields null. Android calls this once per managed
	 * dialog id and reuses the result.
	 */
	protected Dialog onCreateDialog(int id) {
    	Dialog dialog = null;
    	
    	switch (id) {
	    	case 12:
	    		inflater = LayoutInflater.from(this);
	    		progressView = inflater.inflate(R.layout.dialogo_progreso,
	    		null);
	    		
	    		progressDialog = new Dialog(this, R.style.Theme_CustomDialog);
	    		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    		progressDialog.setContentView(progressView);
	    		progressMessage = (TextView)progressView.findViewById(R.id.txtMensajeProg);
	    		progressBar = (ProgressBar)progressView.findViewById(R.id.pbProg);
	    		
	    		progressMessage.setTypeface(fontTypeface);
	    		
	    		progressDialog.setOnKeyListener(new CancelRecoverKeyListener(this));
	    		
	    		dialog = progressDialog;
	    		break;
	    		
    		default:	
    			break;
    	}
    	return dialog;
	}
	
	public void onBackPressed() {
	     setResult(RESULT_CANCELED, new Intent());
	     this.finish();
	}
	
	/**
	 * Cancels the static task, interrupts the worker and drops view and response references before
	 * finishing. Any exception during teardown is printed, and finishing still continues.
	 */
	public void finish() {
		try {
			if (connectTask != null) {
				connectTask.cancel(true);
				connectTask = null;
			}
			
			sendButton = null;
			checkButton = null;
			okButton =  null;
			
			if (worker != null) {
				worker.interrupt();
				worker = null;
			}
			
			jsonClient = null;
			progressDialog = null;
			
			responseJson = null;
			
			if (serverResponse != null) {
				serverResponse = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		System.gc();
		
		super.finish();
	}
	
    /**
     * After destruction, recycles the views under the rlRJ root layout and requests a garbage
     * collection.
     */
    public void onDestroy() {
    	super.onDestroy();
    	
    	AppUtils.recycleViews(findViewById(R.id.rlRJ));
    	
    	System.gc();
    }
 
}
