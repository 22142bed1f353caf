/*
 * Lets the player pick e-mail addresses from the device contacts and send invitations to them.
 * onCreate reads every contact e-mail into contactEmails as NamedItem rows, which EmailListAdapter
 * shows and InvitarItemClickListener handles. The invite button opens dialog 1, a yes/no prompt
 * whose yes button gets an InviteClickListener. sendInvitations builds the encrypted request from
 * the ticked rows and leaves the server's code in resultCode. gamePrefs is static, is rebuilt on
 * every onCreate and is read by sendInvitations.
 */
package com.lantavan.trivial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class InvitarContactos extends Activity {
	
	/**
	 * Raw list of NamedItem; the index stored in each item equals its position in this list.
	 */
	ArrayList contactEmails = new ArrayList();
	
	String requestAction;
	
	ProgressBar progressBar;
	
	Thread worker;
	
	Runnable inviteRunnable = new InviteRunnable(this);
	
	Dialog inviteDialog;
	
	/**
	 * -1 means no server reply; sendInvitations resets it before each request and overwrites it
	 * with the reply's code.
	 */
	int resultCode = -1;
	
	Context appContext;
	
	private Typeface typeface;
	
	private TextView messageText;
	
	static GamePreferences gamePrefs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitar_contactos);
		appContext = getApplicationContext();
		
		typeface = Typeface.createFromAsset(getAssets(), "fonts/DIOGENES.ttf");
		((TextView) findViewById(R.id.txtTituloIC)).setTypeface(typeface);
		((Button) findViewById(R.id.btInvitarIC)).setTypeface(typeface);
		
		gamePrefs = new GamePreferences(appContext);
		AppUtils.setSpanishLocale(appContext);
		
		// Only e-mail rows linked to a contact are read; i numbers them 0, 1, 2… in cursor order.
		String selection = ContactsContract.CommonDataKinds.Email.CONTACT_ID + " IS NOT NULL";
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, selection, null, null);
		for(int i=0;cursor.moveToNext();i++) {
			contactEmails.add(new NamedItem(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)), i));
		}
		cursor.close();
		
		ListView emailsList = (ListView) findViewById(R.id.lvEmailsIC);
		emailsList.setAdapter(new EmailListAdapter(this, contactEmails));
		emailsList.setOnItemClickListener(new InvitarItemClickListener(this));
	}
	
	public void onClick(View v) {
		if(v.getId() == R.id.btInvitarIC) {
			// showDialog(1) builds the dialog through onCreateDialog the first time only, then
			// runs onPrepareDialog on every showing.
			showDialog(1);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialogo_msg_sino, null);
		inviteDialog = new Dialog(this, R.style.Theme_CustomDialog);
		inviteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		inviteDialog.setContentView(view);
		messageText = (TextView) view.findViewById(R.id.txtMensajeMsgSN);
		Button yesButton = (Button) view.findViewById(R.id.btSiMsgSN);
		Button noButton = (Button) view.findViewById(R.id.btNoMsgSN);
		progressBar = (ProgressBar) view.findViewById(R.id.pbMsgSN);
		
		((ImageButton) view.findViewById(R.id.btCompartirSN)).setVisibility(View.GONE);
		
		messageText.setTypeface(typeface);
		yesButton.setTypeface(typeface);
		noButton.setTypeface(typeface);
		
		yesButton.setOnClickListener(new InviteClickListener(this));
		noButton.setOnClickListener(new InviteDismissListener(this));
		
		return inviteDialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Resets the reused dialog on each showing: the progress bar is hidden and the question
		// text is restored.
		progressBar.setVisibility(View.INVISIBLE);
		messageText.setText(getResources().getString(R.string.QuieresInvitarContactos));
	}
	
	// Sends the ticked addresses, joined by ",", and keeps the server's code in resultCode
	static void sendInvitations(InvitarContactos ic) {
		ic.resultCode = -1;
		String emails = "";
		// Joins the labels of selected rows with commas; for example, ticked labels A and B give
		// "A,B", and no ticked rows leave emails empty.
		for(int i=0;i<ic.contactEmails.size();i++) {
			if(((NamedItem)ic.contactEmails.get(i)).isSelected()) {
				emails += (emails.length() > 0 ? "," : "") + ((NamedItem)ic.contactEmails.get(i)).getLabel();
			}
		}
		// SHA-1 of the current millisecond time plus the player name; it goes both inside the
		// encrypted request and to requestWithRetry.
		String checksum = AppUtils.sha1(String.valueOf(System.currentTimeMillis()) + gamePrefs.playerName);
		List params = new ArrayList();
		try {
			// Fields are key:value pairs separated by semicolons, then encrypted and hex-encoded
			// into the single "data" parameter; if encryption throws, params stays empty.
			String request = "p:" + gamePrefs.password + ";ij:" + gamePrefs.playerId + ";em:" + emails + ";a:" + ic.requestAction + ";c:" + checksum;
			String data = Crypto.encode(new Crypto().encrypt(request));
			params.add(new BasicNameValuePair("data", data));
		} catch(Exception e) { e.printStackTrace(); }
		try {
			ApiResult response = AppUtils.requestWithRetry(params, "http://www.game-server.example/trivial/invitacion_email.php", checksum, ic.appContext);
			// resultCode stays -1 if the request throws.
			ic.resultCode = response.code;
		} catch(Exception e) { e.printStackTrace(); }
	}
}
