/*
 * Shows the player's finished games, fetched from the game server. onCreate builds the list and,
 * when a connection exists, starts a background thread running HistoryLoadTask. loadHistory sends
 * an encrypted request carrying a checksum, and refills items with GameItem rows only if the
 * decrypted reply echoes that checksum. status and gameList are shared state read after loading.
 * Dialog 11 shows a "no history" message and dialog 12 a progress view. finish tears down the
 * loader and releases references, while onStart and onStop keep the static visible flag in step
 * with the screen.
 */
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity to display Historial list.
 *
 */
public class HistorialPartidas extends Activity {
	
	/**
	 * Static, so other classes can tell whether this screen is shown; it is true between onStart
	 * and onStop.
	 */
	public static boolean visible = false;

	ListView partidasList;
	

	private JsonHttpClient jsonClient = new JsonHttpClient();
	Context appContext;
	private LayoutInflater inflater;
	private LayoutInflater messageInflater;
	GamePreferences settings;
	private SharedPreferences preferences;
	
	private ConnectionChecker connection;
	private View progressView;
	private ProgressBar progressBar;
	private TextView progressText;
	private Typeface font;
	
	private TextView titleText;
	private TextView messageText;
	GameList gameList;
	JSONObject responseJson = null;
	private JSONArray resultArray = null;
	private Button okButton;
	private ImageButton shareButton;
	
	volatile Dialog progressDialog;
	Dialog messageDialog;
    private View messageView;
    GameListAdapter adapter;
    /**
     * Written by loadHistory, which clears it and rebuilds it only when a reply is accepted.
     */
    List items = new ArrayList<>();
    
    private Thread loadThread;
    HistorialLoadTask loadTask;
    String section;
    
    /**
     * -1 means no accepted reply. Otherwise it holds the server's result code, and 0 is the only
     * code loadHistory acts on.
     */
    int status = -1;
    
    /**
     * Base text size, scaled up in onCreate on tall screens.
     */
    private float textScale = 15f;
    
    /**
     * Created with the activity but only run when onCreate finds a connection.
     */
    private Runnable loader = new HistoryLoadTask(this);
	
	/**
	 * Read from the "gcm_regid" preference; null if none was stored.
	 */
	public static String regId;

    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.historial);
        
        appContext = getApplicationContext();
        
        // Tall displays get bigger text. A height of 900 gives 15 × 1.7 = 25.5, 820 gives 15 × 1.5
        // = 22.5, and 800 or less keeps 15.
        int height = this.getWindowManager().getDefaultDisplay().getHeight();
        
        if (height > 854) this.textScale *= 1.7f;
        else if (height > 800) this.textScale *= 1.5f;
        font = Typeface.createFromAsset(getAssets(),"fonts/DIOGENES.ttf");
        
        // The list shows a copy of items, which the loading thread fills; the copy is taken on the
        // UI thread when the load ends.
        adapter = new GameListAdapter(this, new ArrayList<>(), false);
        
        partidasList = (ListView)findViewById(R.id.lvPartidasHist);
        titleText = (TextView)findViewById(R.id.txtTituloHist);
        
        titleText.setTypeface(font);
        
        preferences = this.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        
        settings = new GamePreferences(appContext);
        regId = preferences.getString("gcm_regid", null);
               		
        AppUtils.setSpanishLocale(appContext);
        
        connection = new ConnectionChecker(getApplicationContext());
        
        // Cargar partidas
        if (connection.isConnected()){ //Comprobar si hay conexion de Red
        	
        	// Sent as the "a:" field of the request.
        	section = "historial";
        	this.loadThread = new Thread(loader);
			this.loadThread.start();
			
        }
        else {
        		Toast.makeText(appContext, getResources().getString(R.string.MSG_ERROR_CONEXION), Toast.LENGTH_LONG).show();
        }
        
        // The adapter is attached even without a connection, so after the toast the list simply
        // stays empty.
        partidasList.setAdapter(adapter);
        partidasList.setOnItemClickListener(new HistorialItemClickListener(this));
    }
    

    public void onClick(View view) {
    	
    }
    
    /** Requests the game history from the server and fills the list items */
    static void loadHistory(HistorialPartidas partidas) {
    	// Reset first, so a failed or rejected request leaves status at -1.
    	partidas.status = -1;
    	// A one-off value built from the current time and the player name. The reply must carry it
    	// back in checkKey, which lets a stale or mismatched reply be rejected.
    	String checksum = AppUtils.sha1(String.valueOf(System.currentTimeMillis()) + partidas.settings.playerName);
    	List params = new ArrayList<>();
    	try {
    		// Fields are packed as key:value pairs separated by semicolons, then encrypted and
    		// encoded into the single "data" POST parameter. If encryption throws, params stays
    		// empty and the request is still sent.
    		String request = "p:" + partidas.settings.password + ";ij:" + partidas.settings.playerId
    				+ ";a:" + partidas.section + ";c:" + checksum;
    		String data = Crypto.encode(new Crypto().encrypt(request));
    		params.add(new BasicNameValuePair("data", data));
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	try {
    		partidas.responseJson = null;
    		ApiResult response = AppUtils.requestWithRetry(params,
    				"http://www.game-server.example/trivial/jugador_partidas.php", checksum, partidas.appContext);
    		partidas.responseJson = response.response;
    		partidas.status = response.code;
    		if (partidas.responseJson != null) {
    			try {
    				partidas.gameList = new GameList();
    				Crypto cipher = new Crypto();
    				// The reply's "data" field is decrypted and parsed into a fresh gameList. A
    				// decrypt or parse failure is only printed.
    				String decoded = new String(cipher.decrypt(partidas.responseJson.getString("data")));
    				partidas.gameList.parseResponse(decoded);
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		}
    		// Items are replaced only when the code is 0 and the checksum matches. A mismatch
    		// forces status back to -1, even when the code was 0.
    		if (partidas.status == 0 && checksum.equals(partidas.gameList.checkKey)) {
    			partidas.items.clear();
    			if (partidas.gameList.historyGames.size() > 0 && partidas.gameList.hasHistoryGames) {
    				for (int i = 0; i < partidas.gameList.historyGames.size(); i++) {
    					QuestionCard game = (QuestionCard) partidas.gameList.historyGames.get(i);
    					boolean own = false;
    					if (game.creatorId == partidas.settings.playerId) own = true;
    					boolean machine = false;
    					// machine is set only when the rival wedges field holds exactly "maquina".
    					if (game.rivalWedges.equals("maquina")) machine = true;
    					// After own, the row always gets true, then four falses, then machine;
    					// what those positions mean is defined by GameItem.
    					partidas.items.add(new GameItem(game.rivalName, game.date, game.status, game.ownWedges,
    							game.rivalWedges, null, game.id, own, true, false, false, false, machine, game.failsLeft));
    				}
    			}
    		} else if (!checksum.equals(partidas.gameList.checkKey)) {
    			partidas.status = -1;
    		}
    		// Drops the reference to the raw JSON once it has been parsed.
    		response.response = null;
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
    	switch(id){
    	// Only dialog 11 needs preparing: its share button is hidden every time the dialog is
    	// shown.
    	case 0: case 8: case 9: case 12: case 13: case 14: case 15:
	        break;
	    case 11:
	        this.shareButton.setVisibility(View.INVISIBLE);
	        break;
    	}
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch(id) {
        case 11:
        	this.messageInflater = LayoutInflater.from(this);
        	this.messageView = messageInflater.inflate(R.layout.dialogo_msg_ok, null);
        	this.messageDialog = new Dialog(this, R.style.Theme_CustomDialog);
        	messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        	messageDialog.setContentView(this.messageView);
            this.okButton = (Button) this.messageView.findViewById(R.id.btOkPM);
            this.messageText = (TextView)this.messageView.findViewById(R.id.txtMensajePM);
            this.shareButton = (ImageButton)this.messageView.findViewById(R.id.btCompartirPM);
            // This dialog always states that there are no history games; its OK button is handled
            // by HistorialCloseListener.
            messageText.setText(appContext.getResources().getString(R.string.NoTienesPartidasHistorial));
            this.messageText.setTypeface(font);
            this.okButton.setTypeface(font);
            this.okButton.setOnClickListener(new HistorialCloseListener(this));
            dialog = messageDialog;
            break;
        case 12:
        	inflater = LayoutInflater.from(this);
        	progressView = inflater.inflate(R.layout.dialogo_progreso, null);
        	progressDialog = new Dialog(this, R.style.Theme_CustomDialog); 
        	progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        	progressDialog.setContentView(progressView);
            progressText = (TextView)progressView.findViewById(R.id.txtMensajeProg);
            progressBar = (ProgressBar)progressView.findViewById(R.id.pbProg);
            progressText.setTypeface(font);
            // Key presses while the progress dialog is up go to HistorialKeyListener.
            progressDialog.setOnKeyListener(new HistorialKeyListener(this));
            dialog = progressDialog;
            break;
        default:
            dialog = null;
        }
        return dialog;
    }
    
    /** Handle back key press by closing this screen */
    @Override
    public void onBackPressed() {
    	System.gc();
    	this.finish();
      }
    
	@Override
    public void finish() {
		// Each teardown step checks for null first, since loading may never have started.
		// RESULT_OK is always returned to the caller.
		if (this.loadTask != null) this.loadTask.cancel(true);
		if (this.gameList != null) this.gameList.historyGames.clear();
		setResult(RESULT_OK,  new Intent());
		
		try{
			if (this.loadThread != null) {
				this.loadThread.interrupt();
				this.loadThread = null;
			}
			this.jsonClient = null;
			this.okButton = null;
			this.shareButton = null;
			this.progressDialog = null;
			this.messageDialog = null;
			this.responseJson = null;
			if (this.loadTask != null) this.loadTask = null;
			if (this.gameList != null){
				this.gameList.clear();
				this.gameList = null;
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		System.gc();
    	super.finish();
    }
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Views under the root layout are passed to recycleViews after the activity is destroyed.
		AppUtils.recycleViews(findViewById(R.id.rlHist));
		System.gc();
	}
	
	@Override
	public void onStart(){
		super.onStart();
		HistorialPartidas.visible = true;
	}
	
	@Override
	public void onStop(){
		super.onStop();
		HistorialPartidas.visible = false;
	}
	    
}
