/*
 * Registration screen for a new player. onClick checks the four fields in a fixed order, stores
 * the name, the e-mail and the SHA-1 of the password in the static userPrefs, and starts a worker
 * thread on NewPlayerRunnable. createPlayer sends the encrypted request, records the server's code
 * in resultCode and, on code 0, saves the returned player id. resultCode later decides the result
 * reported when Back is pressed. A receiver for "com.lantavan.trivial.DISPLAY_MESSAGE" is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.lantavan.trivial;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.google.android.gcm.GCMRegistrar;

/**
 * Registers a new player (name, e-mail and password) on the game server.
 */
public class NuevoJugador extends Activity {

	/**
	 * Static and rebuilt on every onCreate; onClick writes name, e-mail and hashed password into
	 * it, and createPlayer reads them back when building the request.
	 */
	static GamePreferences userPrefs;

	Context context;
	/**
	 * -1 until a server reply sets it; 0 means the player was created.
	 */
	int resultCode = -1;
	String registrationId;
	RegisterTask registerTask;

	/**
	 * volatile, so an assignment made on one thread is seen by reads on any other thread.
	 */
	volatile Dialog progressDialog;
	Dialog helpDialog;

	TextView messageText,
		titleLabel,
		nameLabel,
		emailLabel,
		password1Label,
		password2Label;
	EditText nameEdit,
		emailEdit,
		password1Edit,
		password2Edit;
	Button backButton,
		helpButton;
	private Button sendButton;

	private Typeface fontTypeface;
	private ProfileReply registerReply;

	private Thread worker;
	private Runnable newPlayerRunnable = new NewPlayerRunnable(this);
	private BroadcastReceiver messageReceiver = new MessageReceiver(this);

	// Sends the new player to the game server; runs on the worker thread.
	int createPlayer() {
		List<NameValuePair> data = new ArrayList<NameValuePair>();

		// Reset first so that a failure before any reply leaves -1.
		resultCode = -1;

		// SHA-1 of the current millisecond time plus the player name; it is sent inside the
		// request and also passed to requestWithRetry.
		String checksum = AppUtils.sha1(String.valueOf(System.currentTimeMillis()) + userPrefs.playerName);

		try {
			// Semicolon-separated key:value pairs; the password field already holds the SHA-1
			// stored by onClick, not the typed text.
			String dataString = "a:nuevojugador"
				+ ";c:" + checksum
				+ ";nj:" + userPrefs.playerName + ";p:" + userPrefs.password + ";e:" + userPrefs.email;
			data.add(new BasicNameValuePair("data", Crypto.encode(new Crypto().encrypt(dataString))));
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			ApiResult connectResult = AppUtils.requestWithRetry(data,
					"http://www.game-server.example/trivial/jugador_nuevo.php", checksum, context);
			resultCode = connectResult.code;

			// The reply's "data" value is hex ciphertext, decrypted with the same Crypto key and
			// then parsed into registerReply.
			if (connectResult.response != null) {
				registerReply = new ProfileReply();
				registerReply.parseReply(new String(new Crypto().decrypt(connectResult.response.getString("data"))));
			}

			// Only on code 0 are the new id, notifications on and language 1 stored and saved; an
			// exception leaves resultCode at whatever it held when the exception was thrown.
			if (resultCode == 0) {
				userPrefs.playerId = registerReply.userId;
				userPrefs.notifications = true;
				userPrefs.language = 1;
				userPrefs.save();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultCode;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nuevo_jugador);

		context = getApplicationContext();

		fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/DIOGENES.ttf");
		titleLabel = (TextView) findViewById(R.id.txtTituloNJ);
		nameLabel = (TextView) findViewById(R.id.txtNombreNJ);
		emailLabel = (TextView) findViewById(R.id.txtEmailNJ);
		password1Label = (TextView) findViewById(R.id.txtPassword1NJ);
		password2Label = (TextView) findViewById(R.id.txtPassword2NJ);
		messageText = (TextView) findViewById(R.id.txtMensajeNJ);
		nameEdit = (EditText) findViewById(R.id.edNombreNJ);
		emailEdit = (EditText) findViewById(R.id.edEmailNJ);
		password1Edit = (EditText) findViewById(R.id.edPassword1NJ);
		password2Edit = (EditText) findViewById(R.id.edPassword2NJ);
		sendButton = (Button) findViewById(R.id.btEnviarNJ);
		backButton = (Button) findViewById(R.id.btVolverNJ);
		helpButton = (Button) findViewById(R.id.btAyudaNJ);

		titleLabel.setTypeface(fontTypeface);
		nameLabel.setTypeface(fontTypeface);
		emailLabel.setTypeface(fontTypeface);
		password1Label.setTypeface(fontTypeface);
		password2Label.setTypeface(fontTypeface);
		messageText.setTypeface(fontTypeface);
		nameEdit.setTypeface(fontTypeface);
		emailEdit.setTypeface(fontTypeface);
		password1Edit.setTypeface(fontTypeface);
		password2Edit.setTypeface(fontTypeface);
		sendButton.setTypeface(fontTypeface);
		backButton.setTypeface(fontTypeface);
		helpButton.setTypeface(fontTypeface);

		// The message line stays hidden until a validation or server message fills it, and the
		// back button starts out removed from the layout.
		messageText.setVisibility(View.INVISIBLE);
		backButton.setVisibility(View.GONE);

		userPrefs = new GamePreferences(context);
		AppUtils.setSpanishLocale(context);
		// Registration id read from GCMRegistrar when the screen is created.
		registrationId = GCMRegistrar.getRegistrationId(this);

		// Must stay paired with unregisterReceiver in onDestroy.
		registerReceiver(messageReceiver, new IntentFilter("com.lantavan.trivial.DISPLAY_MESSAGE"));
	}

	//call from XML with android:onclick
	public void onClick(View v) {
		if (v.getId() == R.id.btEnviarNJ) {
			String name = nameEdit.getText().toString().trim();
			String email = emailEdit.getText().toString().trim();
			String password1 = password1Edit.getText().toString().trim();
			String password2 = password2Edit.getText().toString().trim();

			// Validation errors and the server's errors are shown in red.
			messageText.setTextColor(Color.parseColor("#ff0000"));

			// Checks run in this order and only the first failure is shown: empty fields, name
			// format, e-mail length 6 to 150 and format, matching passwords, password format. For
			// example, a 5-character e-mail fails before the passwords are compared.
			if ((name.length() == 0) || (email.length() == 0) || (password1.length() == 0) || (password2.length() == 0)) {
				showMessage(R.string.MSG_NUEVO_JUGADOR_VACIO);
			} else if (!AppUtils.isValidUsername(name)) {
				showMessage(R.string.MSG_NUEVO_JUGADOR_NO_VALIDO);
			} else if ((email.length() < 6) || (email.length() > 150) || !AppUtils.isValidEmail(email)) {
				showMessage(R.string.MSG_EMAIL_NO_VALIDO);
			} else if (!password1.equals(password2)) {
				showMessage(R.string.MSG_PASSWORDS_DIFERENTES);
			} else if (!AppUtils.isValidCode(password1)) {
				showMessage(R.string.MSG_PASSWORD_NO_VALIDO);
			} else {
				// Values are stored before the worker starts because createPlayer reads them from
				// userPrefs; the password is kept only as its SHA-1.
				userPrefs.playerName = name;
				userPrefs.email = email;
				userPrefs.password = AppUtils.sha1(password1);
				// A new Thread is made for each valid send; worker holds only the latest one,
				// which is the one finish interrupts.
				worker = new Thread(newPlayerRunnable);
				worker.start();
			}
		}

		else if (v.getId() == R.id.btVolverNJ) {
			// The back button always reports RESULT_OK, whereas onBackPressed depends on
			// resultCode.
			setResult(RESULT_OK, new Intent());
			finish();
		}

		else if (v.getId() == R.id.btAyudaNJ) {
			// 22 is the help dialog built in onCreateDialog.
			showDialog(22);
		}
	}

	private void showMessage(int id) {
		messageText.setText(getResources().getString(id));
		messageText.setVisibility(View.VISIBLE);
	}

	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		LayoutInflater inflater = LayoutInflater.from(this);

		// Only ids 12 (progress) and 22 (help) build a dialog; any other id returns null.
		switch (id) {
			case 12:
				View progressView = inflater.inflate(R.layout.dialogo_progreso, null);

				progressDialog = new Dialog(this, R.style.Theme_CustomDialog);
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressDialog.setContentView(progressView);
				((TextView) progressView.findViewById(R.id.txtMensajeProg)).setTypeface(fontTypeface);

				progressDialog.setOnKeyListener(new BackKeyListener(this));

				dialog = progressDialog;
				break;

			case 22:
				View helpView = inflater.inflate(R.layout.dialogo_ayuda_nuevo_jugador, null);

				helpDialog = new Dialog(this, R.style.Theme_CustomDialog);
				helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				helpDialog.setContentView(helpView);
				Button helpOkButton = (Button) helpView.findViewById(R.id.btOkANJ);
				helpOkButton.setTypeface(fontTypeface);
				helpOkButton.setOnClickListener(new DismissClickListener(this));
				helpDialog.setCancelable(true);

				dialog = helpDialog;
				break;

			default:
				break;
		}
		return dialog;
	}

	public void onBackPressed() {
		// Hardware Back reports RESULT_OK only when registration returned 0; otherwise it reports
		// RESULT_CANCELED.
		setResult(resultCode == 0 ? RESULT_OK : RESULT_CANCELED, new Intent());
		this.finish();
	}

	public void finish() {
		sendButton = null;

		// Interrupts the latest worker before the activity finishes and drops the reference.
		if (worker != null) {
			worker.interrupt();
			worker = null;
		}

		super.finish();
	}

	public void onDestroy() {
		super.onDestroy();

		// Drops the receiver registered in onCreate, then has recycleViews release the views under
		// the root layout.
		unregisterReceiver(messageReceiver);
		AppUtils.recycleViews(findViewById(R.id.rlNJ));
	}

}
