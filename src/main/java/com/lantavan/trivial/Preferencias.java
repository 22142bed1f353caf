package com.lantavan.trivial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Game preferences activity (Update name, password, email and language).
 */
public class Preferencias extends Activity
{
	// Shared preferences for the application
	private SharedPreferences sharedPrefs;
	
	// To modify preferences
	private SharedPreferences.Editor prefsEditor;
	
	// Private application preferences
	static GamePreferences gamePrefs;
		
	// Thread for the communication process
	public Thread saveThread;
	
	// Reply received from the game server
	public ResultReply preferencesResponse;
	
	// Application context 
	Context context;
	
	// Custom font
	private Typeface typeface;
	
	// Controls on the screen, window and dialog
	private Button saveButton;
	private ImageButton spanishButton;
	private ImageButton catalanButton;
	private ImageButton englishButton;
	EditText nameEdit;
	EditText emailEdit;
	EditText password1Edit;
	EditText password2Edit;
	CheckBox notificationsCheck;
	CheckBox friendsOnlyCheck;
	CheckBox hideBlockedCheck;
	private TextView title1Label;
	private TextView nameLabel;
	private TextView emailLabel;
	private TextView password1Label;
	private TextView password2Label;
	private TextView title2Label;
	private TextView title3Label;
	private TextView titleLabel;
	private TableRow languagesRow;
	
	// Inflate to create dialogs
	private LayoutInflater inflater;
	
	// View for the progress dialog
	private View dialogView;
	
	// Dialogs to show user messages
	volatile Dialog progressDialog;
	
	// Text views to put text in dialog
	private TextView dialogMessage;
	
	// Progress bar to put it on dialog
	private ProgressBar progressBar;
		
	//////// INPUTS ////////
	String newName = null;
	String newPassword = null;
	private String confirmPassword = null;
	String newEmail = null;
	private int language;
	
	//////// OUTPUTS ////////
	String action;
	int resultCode = -1;
	JSONObject response;
	
	/////// STATUS, ETC. ///////
	private JsonHttpClient jsonClient = new JsonHttpClient();
	private float textScale = 15;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferencias);
		context = getApplicationContext();
		
		// Increase text sizes depending on screen density
		int height = this.getWindowManager().getDefaultDisplay().getHeight();
		if(height > 854){
			textScale *= 1.7f;
		}else if(height > 800){
			textScale *= 1.5f;
		}
		
		typeface = Typeface.createFromAsset(getAssets(), "fonts/DIOGENES.ttf");
		sharedPrefs = context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		gamePrefs = new GamePreferences(context);
		prefsEditor = sharedPrefs.edit();
		
		// Fill view with stored preferences data
		title1Label = (TextView) findViewById(R.id.txtTitulo1Pf);
		nameLabel = (TextView) findViewById(R.id.txtNombrePf);
		emailLabel = (TextView) findViewById(R.id.txtEmailPf);
		password1Label = (TextView) findViewById(R.id.txtPassword1Pf);
		password2Label = (TextView) findViewById(R.id.txtPassword2Pf);
		title2Label = (TextView) findViewById(R.id.txtTitulo2Pf);
		title3Label = (TextView) findViewById(R.id.txtTitulo3Pf);
		titleLabel = (TextView) findViewById(R.id.txtTituloPf);
		saveButton = (Button) findViewById(R.id.btGuardarPf);
		spanishButton = (ImageButton) findViewById(R.id.btSpaPf);
		catalanButton = (ImageButton) findViewById(R.id.btCatPf);
		englishButton = (ImageButton) findViewById(R.id.btEngPf);
		nameEdit = (EditText) findViewById(R.id.edNombrePf);
		emailEdit = (EditText) findViewById(R.id.edEmailPf);
		password1Edit = (EditText) findViewById(R.id.edPassword1Pf);
		password2Edit = (EditText) findViewById(R.id.edPassword2Pf);
		notificationsCheck = (CheckBox) findViewById(R.id.cbNotificacionesPf);
		friendsOnlyCheck = (CheckBox) findViewById(R.id.cbInvitadoSoloAmigosPf);
		hideBlockedCheck = (CheckBox) findViewById(R.id.cbOcultarBloqueadosPf);
		languagesRow = (TableRow) findViewById(R.id.trIdiomasPf);
		
		title1Label.setTypeface(typeface);
		nameLabel.setTypeface(typeface);
		emailLabel.setTypeface(typeface);
		password1Label.setTypeface(typeface);
		password2Label.setTypeface(typeface);
		title2Label.setTypeface(typeface);
		title3Label.setTypeface(typeface);
		titleLabel.setTypeface(typeface);
		nameEdit.setTypeface(typeface);
		emailEdit.setTypeface(typeface);
		password1Edit.setTypeface(typeface);
		password2Edit.setTypeface(typeface);
		notificationsCheck.setTypeface(typeface);
		friendsOnlyCheck.setTypeface(typeface);
		hideBlockedCheck.setTypeface(typeface);
		saveButton.setTypeface(typeface);
		
		nameEdit.setText(gamePrefs.playerName);
		emailEdit.setText(gamePrefs.email);
		password1Edit.setText("");
		password2Edit.setText("");
		notificationsCheck.setChecked(gamePrefs.notifications);
		friendsOnlyCheck.setChecked(gamePrefs.friendsOnly);
		hideBlockedCheck.setChecked(gamePrefs.hideBlocked);
		languagesRow.setVisibility(TableRow.GONE);
		
		// Marks the currently selected language
		language = gamePrefs.language;
		switch(language){
			case 1:
				spanishButton.setBackgroundResource(R.drawable.btidioma_on);
				break;
			case 2:
				catalanButton.setBackgroundResource(R.drawable.btidioma_on);
				break;
			case 3:
				englishButton.setBackgroundResource(R.drawable.btidioma_on);
				break;
			default:
				spanishButton.setBackgroundResource(R.drawable.btidioma_on);
				break;
		}
	}
	
	public void onClick(View view)
	{
		// Saves user preferences
		if(view.getId() == R.id.btGuardarPf)
		{
			//////// STEP 1: COLLECT NEW DATA ////////
			newName = nameEdit.getText().toString().trim();
			newPassword = password1Edit.getText().toString().trim();
			confirmPassword = password2Edit.getText().toString().trim();
			newEmail = emailEdit.getText().toString().trim();
			
			// Keep the old language if it has not been changed
			if(gamePrefs.language == language){
				gamePrefs.language = 0;
			}
			
			// Keep the old player name if it has not been modified
			if(newName.equals(gamePrefs.playerName)){
				newName = null;
			}
			
			// Keep the old email if it has not been modified
			if(newEmail.equals(gamePrefs.email)){
				newEmail = null;
			}
			
			// Keep the old password if it has not been modified
			if(newPassword.equals("") || confirmPassword.equals("") || !newPassword.equals(confirmPassword) || AppUtils.sha1(newPassword).equals(gamePrefs.password)){
				newPassword = null;
			}else{
				newPassword = AppUtils.sha1(newPassword);
			}
		
			//////// STEP 2: CHECK NEW DATA IS OK ////////
			if(newName != null && (newName.length() == 0 || newName.equals(""))){
				Toast.makeText(context, this.getResources().getString(R.string.MSG_NOMBRE_JUGADOR_VACIO), Toast.LENGTH_LONG).show();
				return;
			}
			
			// Check player name has only valid characters
			if(newName != null && !AppUtils.isValidUsername(newName)){
				Toast.makeText(context, this.getResources().getString(R.string.MSG_NUEVO_JUGADOR_NO_VALIDO), Toast.LENGTH_LONG).show();
				return;
			}
			
			// Checks if passwords are the same
			if((!password1Edit.getText().toString().equals(password2Edit.getText().toString())
				&& !password1Edit.getText().toString().equals("")
				&& !password2Edit.getText().toString().equals(""))
				|| (!password1Edit.getText().toString().equals("") && password2Edit.getText().toString().equals(""))
				|| (password1Edit.getText().toString().equals("") && !password2Edit.getText().toString().equals(""))
			)
			{
				Toast.makeText(context, this.getResources().getString(R.string.MSG_PASSWORDS_DIFERENTES), Toast.LENGTH_LONG).show();
				return;
			}
		
			// Checks for password validity
			if(!password1Edit.getText().toString().equals("") && !password2Edit.getText().toString().equals("") && !AppUtils.isValidCode(password1Edit.getText().toString()))
			{
				// Shows message
				Toast.makeText(context, this.getResources().getString(R.string.MSG_PASSWORD_NO_VALIDO), Toast.LENGTH_LONG).show();
				return;
			}
		
			// Checks for email validity
			if(newEmail != null && (newEmail.length() < 6 || newEmail.length() > 150 || !AppUtils.isValidEmail(newEmail)))
			{
				// Shows message
				Toast.makeText(context, this.getResources().getString(R.string.MSG_EMAIL_NO_VALIDO), Toast.LENGTH_LONG).show();
				return;
			}
		
			// Checks if any parameter has changed
			if((newName != null)
				|| (newEmail != null)
				|| (newPassword != null)
				|| (gamePrefs.language != 0)
				|| (notificationsCheck.isChecked() != gamePrefs.notifications)
				|| (friendsOnlyCheck.isChecked() != gamePrefs.friendsOnly)
				|| (hideBlockedCheck.isChecked() != gamePrefs.hideBlocked))
			{
				// Calls the game server
				saveThread = new Thread(saveTask);
				saveThread.start();
			}
		}
		// Sets Spanish language as main regardless of data saving process
		else if(view.getId() == R.id.btSpaPf){
			spanishButton.setBackgroundResource(R.drawable.btidioma_on);
			catalanButton.setBackgroundResource(R.drawable.btidioma_off);
			englishButton.setBackgroundResource(R.drawable.btidioma_off);
			gamePrefs.language = 1;
		}
		// Sets Catalan language as main regardless of data saving process
		else if(view.getId() == R.id.btCatPf){
			spanishButton.setBackgroundResource(R.drawable.btidioma_off);
			catalanButton.setBackgroundResource(R.drawable.btidioma_on);
			englishButton.setBackgroundResource(R.drawable.btidioma_off);
			gamePrefs.language = 2;
		}
		// Sets English language as main regardless of data saving process
		else if(view.getId() == R.id.btEngPf){
			spanishButton.setBackgroundResource(R.drawable.btidioma_off);
			catalanButton.setBackgroundResource(R.drawable.btidioma_off);
			englishButton.setBackgroundResource(R.drawable.btidioma_on);
			gamePrefs.language = 3;
		}
	}
	
	/********************************************************************************************************/
	/*								THREAD TO SAVE DATA IN SERVER SIDE										*/
	/********************************************************************************************************/
	
	
	private Runnable saveTask = new SavePreferencesRunnable(this);
	
	// Sends the modified preferences to the game server and checks its reply
	void savePreferences()
	{
		resultCode = -1;
		String checksum = AppUtils.sha1(String.valueOf(System.currentTimeMillis()) + gamePrefs.playerName);
		action = "prefsguardar";
		List list = new ArrayList();
		String notifications = notificationsCheck.isChecked() ? "true" : "false";
		
		// Only the modified values are sent
		String changes = "";
		if(newName != null && newName != gamePrefs.playerName){
			changes = ";nn:" + newName;
		}
		if(newPassword != null){
			changes = changes + ";np:" + newPassword;
		}
		if(newEmail != null && newEmail != gamePrefs.email){
			changes = changes + ";ne:" + newEmail;
		}
		String hideBlocked = hideBlockedCheck.isChecked() ? "true" : "false";
		String friendsOnly = friendsOnlyCheck.isChecked() ? "true" : "false";
		String params = newEmail != null && newEmail != gamePrefs.email
				? changes + ";ne:" + newEmail : changes;
		try
		{
			String data = "p:" + gamePrefs.password + ";ij:" + gamePrefs.playerId + ";id:" + gamePrefs.language
					+ ";not:" + notifications + params + ";ocb:" + hideBlocked + ";inva:" + friendsOnly
					+ ";a:" + action + ";c:" + checksum;
			String encoded = Crypto.encode(new Crypto().encrypt(data));
			list.add(new BasicNameValuePair("data", encoded));
		}
		catch(Exception e){
			e.printStackTrace();
		}
		try
		{
			response = null;
			ApiResult result = AppUtils.requestWithRetry(list, "http://www.quizgame.example/trivial/preferencias.php", checksum, context);
			response = result.response;
			resultCode = result.code;
			if(response != null){
				try
				{
					preferencesResponse = new ResultReply();
					Crypto crypto = new Crypto();
					String decoded = new String(crypto.decrypt(response.getString("data")));
					preferencesResponse.parseReply(decoded);
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
			
			// The reply must carry the same checksum that was sent
			if(resultCode == 0 && checksum.equals(preferencesResponse.cookie)){
				AppUtils.setSpanishLocale(context);
			}else if(!checksum.equals(preferencesResponse.cookie)){
				resultCode = -1;
			}
			result.response = null;
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/********************************************************************************************************/
	/*							METHODS TO MANAGE DIALOGS AND OPTIONS EVENTS								*/
	/********************************************************************************************************/
	
	
	// Creates dialogs
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Object that will be returned as created dialog
		Dialog newDialog = null;
		
		// A switch for the possible dialogs to be created
		switch(id)
		{
			// Dialog to be shown while communicating with the server
			case 12:
			{
				// Inflates progress dialog
				inflater = LayoutInflater.from(this);
				dialogView = inflater.inflate(R.layout.dialogo_progreso, null);
				newDialog = new Dialog(this, R.style.Theme_CustomDialog);
				newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				newDialog.setContentView(dialogView);
				
				// Dialog to tell the user that
				// the account is being loaded
				dialogMessage = (TextView) dialogView.findViewById(R.id.txtMensajeProg);
				
				// Progress bar to put in the dialog
				progressBar = (ProgressBar) dialogView.findViewById(R.id.pbProg);
				
				// Sets custom font
				dialogMessage.setTypeface(typeface);
				
				// Sets the dialog's back button listener
				newDialog.setOnKeyListener(new PreferencesBackKeyListener(this));
				// The saving thread, which may finish the screen, goes on once this is set, so it
				// is set last
				progressDialog = newDialog;
				break;
			}
		}
		
		// Returns the resulting dialog
		return newDialog;
	}
	
	// When the user clicks the key...
	@Override
	public void onBackPressed()
	{
		// ...returns to main menu
		setResult(RESULT_CANCELED, new Intent());
		System.gc();finish();
	}
	
	// It can be called automatically upon exiting the application
	@Override 
	public void finish()
	{
		try
		{
			saveButton = null;
			spanishButton = null;
			catalanButton = null;
			englishButton = null;
			if(saveThread != null){
				saveThread.interrupt();
				saveThread = null;
			}
			jsonClient = null;
			progressDialog = null;
			response = null;
			if(preferencesResponse != null){
				preferencesResponse = null;
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		System.gc();
		super.finish();
	}
	
	// Called when the activity is destroyed
	@Override
	public void onDestroy(){
		// Frees the views' resources
		super.onDestroy();
		AppUtils.recycleViews(findViewById(R.id.rlPf));
		System.gc();
	}
}
