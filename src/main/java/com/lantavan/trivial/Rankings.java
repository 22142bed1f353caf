package com.lantavan.trivial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Rankings activity.
 * 
 * Provides the user with the rankings data: all stored players and
 * only friend's players, classified for the two types of matches:
 * board matches and duels.
 */
public class Rankings extends Activity
{
	
	// Application context
	Context context;
	
	// Shared preferences to customize the application
	private SharedPreferences sharedPrefs;
	
	// Public preferences for the current user
	public static GamePreferences userPrefs;
	
	// Custom font
	Typeface typeface;

	// Labels to show ranking data on screen
	private TextView titleLabel;
	private TextView friendsTitleLabel;
	private TextView allTitleLabel;
	private TextView friendsMatchTitleLabel;
	private TextView friendsDuelTitleLabel;
	private TextView allMatchTitleLabel;
	private TextView allDuelTitleLabel;
	TextView friendsMatchEmptyLabel;
	TextView friendsDuelEmptyLabel;
	TextView allMatchEmptyLabel;
	TextView allDuelEmptyLabel;
	private TextView friendsMatchPosLabel;
	private TextView friendsMatchPlayerLabel;
	private TextView friendsMatchWonLabel;
	private TextView friendsDuelPosLabel;
	private TextView friendsDuelPlayerLabel;
    private TextView friendsDuelWonLabel;
    private TextView allMatchPosLabel;
    private TextView allMatchPlayerLabel;
    private TextView allMatchWonLabel;
    private TextView allDuelPosLabel;
    private TextView allDuelPlayerLabel;
    private TextView allDuelWonLabel;
    TableLayout friendsMatchTable;
    TableLayout friendsDuelTable;
    TableLayout allMatchTable;
    TableLayout allDuelTable;
    TableRow friendsMatchHeaderRow;
    TableRow friendsDuelHeaderRow;
    TableRow allMatchHeaderRow;
    TableRow allDuelHeaderRow;
    
    // To show dialogs
    private LayoutInflater inflater;
	
    // Width of device screen
    public int screenWidth;
    
    // Progress dialog
    volatile Dialog progressDialog;
    
    // Dialog layout
  	private View dialogView;
  	
  	// Text view for dialogs
	private TextView dialogMessage;
		
	// Dialog progress bar
	private ProgressBar progressBar;
    
	// Object to check connection
	private ConnectionChecker connection;
    
	// Text sizes for the different components
	private float titleTextSize = 15;
	private float subtitleTextSize = 14;
	private float bodyTextSize = 12;
	
	// Thread for the communication process
	public Thread loadThread;
	
	// Response code for changing screens
	int resultCode = -1;
	
	// Rankings data
	RankingsReply rankingsData;
	
	// Lists that will contain rankings data to be shown
	List allMatchEntries = new ArrayList();
    public List allDuelEntries = new ArrayList();
    public List friendsMatchEntries = new ArrayList();
    public List friendsDuelEntries = new ArrayList();
	
	// Response from API server
	JSONObject response = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
		// Sets view and initializes variables
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rankings);
        context = getApplicationContext();
        
        // Increase text sizes depending on screen density
		int height = this.getWindowManager().getDefaultDisplay().getHeight();
		if(height > 854){
			titleTextSize *= 1.7f;
			subtitleTextSize *= 1.7f;
			bodyTextSize *= 1.7f;
		}else if(height > 800){
			titleTextSize *= 1.5f;
			subtitleTextSize *= 1.5f;
			bodyTextSize *= 1.5f;
		}
		
		sharedPrefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		screenWidth = sharedPrefs.getInt("screenWidth", 240);
		userPrefs = new GamePreferences(context);
		typeface = Typeface.createFromAsset(getAssets(), "fonts/DIOGENES.ttf");
		
        titleLabel = (TextView) findViewById(R.id.txtTituloRK);
        friendsTitleLabel = (TextView) findViewById(R.id.txtTitAmigosRK);
        allTitleLabel = (TextView) findViewById(R.id.txtTitTodosRK);
    	friendsMatchTitleLabel = (TextView) findViewById(R.id.txtAmPartidasRK);
        friendsDuelTitleLabel = (TextView) findViewById(R.id.txtAmRetosRK);
        allMatchTitleLabel = (TextView) findViewById(R.id.txtTPartidasRK);
        allDuelTitleLabel = (TextView) findViewById(R.id.txtTRetosRK);
        friendsMatchEmptyLabel = (TextView) findViewById(R.id.txtAmNoPartidasRK);
        friendsDuelEmptyLabel = (TextView) findViewById(R.id.txtAmNoRetosRK);
        allMatchEmptyLabel = (TextView) findViewById(R.id.txtTNoPartidasRK);
        allDuelEmptyLabel = (TextView) findViewById(R.id.txtTNoRetosRK);
        friendsMatchPosLabel = (TextView) findViewById(R.id.txtPosPAmRK);
        friendsMatchPlayerLabel = (TextView) findViewById(R.id.txtJugPAmRK);
        friendsMatchWonLabel = (TextView) findViewById(R.id.txtGanPAmRK);
        friendsDuelPosLabel = (TextView) findViewById(R.id.txtPosDAmRK);
        friendsDuelPlayerLabel = (TextView) findViewById(R.id.txtJugDAmRK);
        friendsDuelWonLabel = (TextView) findViewById(R.id.txtGanDAmRK);
        allMatchPosLabel = (TextView) findViewById(R.id.txtPosPTRK);
        allMatchPlayerLabel = (TextView) findViewById(R.id.txtJugPTRK);
        allMatchWonLabel = (TextView) findViewById(R.id.txtGanPTRK);
        allDuelPosLabel = (TextView) findViewById(R.id.txtPosDTRK);
        allDuelPlayerLabel = (TextView) findViewById(R.id.txtJugDTRK);
        allDuelWonLabel = (TextView) findViewById(R.id.txtGanDTRK);
        
    	friendsMatchTable = (TableLayout) findViewById(R.id.tablaAmPartidasRK);
    	friendsDuelTable = (TableLayout) findViewById(R.id.tablaAmRetosRK);
    	allMatchTable = (TableLayout) findViewById(R.id.tablaTPartidasRK);
    	allDuelTable = (TableLayout) findViewById(R.id.tablaTRetosRK);
    	friendsMatchHeaderRow = (TableRow) findViewById(R.id.trTitAmPRK);
        friendsDuelHeaderRow = (TableRow) findViewById(R.id.trTitAmRRK);
        allMatchHeaderRow = (TableRow) findViewById(R.id.trTitTPRK);
        allDuelHeaderRow = (TableRow) findViewById(R.id.trTitTRRK);
    	
    	friendsMatchTable.setColumnStretchable(0, true);
    	friendsMatchTable.setColumnStretchable(1, true);
    	friendsMatchTable.setColumnStretchable(2, true);
    	friendsDuelTable.setColumnStretchable(0, true);
    	friendsDuelTable.setColumnStretchable(1, true);
    	friendsDuelTable.setColumnStretchable(2, true);
    	allMatchTable.setColumnStretchable(0, true);
    	allMatchTable.setColumnStretchable(1, true);
    	allMatchTable.setColumnStretchable(2, true);
    	allDuelTable.setColumnStretchable(0, true);
    	allDuelTable.setColumnStretchable(1, true);
    	allDuelTable.setColumnStretchable(2, true);
		
    	titleLabel.setTypeface(typeface);
    	friendsTitleLabel.setTypeface(typeface);
    	allTitleLabel.setTypeface(typeface);
    	friendsMatchTitleLabel.setTypeface(typeface);
    	friendsDuelTitleLabel.setTypeface(typeface);
    	allMatchTitleLabel.setTypeface(typeface);
    	allDuelTitleLabel.setTypeface(typeface);
    	friendsMatchEmptyLabel.setTypeface(typeface);
    	friendsDuelEmptyLabel.setTypeface(typeface);
    	allMatchEmptyLabel.setTypeface(typeface);
    	allDuelEmptyLabel.setTypeface(typeface);
    	friendsMatchPosLabel.setTypeface(typeface);
    	friendsMatchPlayerLabel.setTypeface(typeface);
    	friendsMatchWonLabel.setTypeface(typeface);
    	friendsDuelPosLabel.setTypeface(typeface);
    	friendsDuelPlayerLabel.setTypeface(typeface);
    	friendsDuelWonLabel.setTypeface(typeface);
    	allMatchPosLabel.setTypeface(typeface);
    	allMatchPlayerLabel.setTypeface(typeface);
    	allMatchWonLabel.setTypeface(typeface);
    	allDuelPosLabel.setTypeface(typeface);
    	allDuelPlayerLabel.setTypeface(typeface);
    	allDuelWonLabel.setTypeface(typeface);
		
		// Hides empty labels with no tables (empty typically in the beginning)
    	friendsMatchEmptyLabel.setVisibility(TextView.INVISIBLE);
    	friendsDuelEmptyLabel.setVisibility(TextView.INVISIBLE);
    	allMatchEmptyLabel.setVisibility(TextView.INVISIBLE);
    	allDuelEmptyLabel.setVisibility(TextView.INVISIBLE);
    	
		AppUtils.setSpanishLocale(context);
      
		// Creates the connection checker
    	connection = new ConnectionChecker(getApplicationContext());
    	
    	// Loads the rankings from the game server in the background
    	loadThread = new Thread(loadTask);
    	loadThread.start();				
    }
    
    /********************************************************************************************************/
    /*							METHODS TO MANAGE SERVICE LOADING AND DATA ACCESS							*/
    /********************************************************************************************************/
    
    private Runnable loadTask = new LoadRankingsRunnable(this);
    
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
  				progressDialog = new Dialog(this, R.style.Theme_CustomDialog);
  				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
  				progressDialog.setContentView(dialogView);
  				
  				// Dialog to tell the user that
  				// the account is being loaded
  				dialogMessage = (TextView) dialogView.findViewById(R.id.txtMensajeProg);
  				
  				// Progress bar to put in the dialog
  				progressBar = (ProgressBar) dialogView.findViewById(R.id.pbProg);
  				
  				// Sets custom font
  				dialogMessage.setTypeface(typeface);
  				
  				// Sets the dialog's back button listener
  				progressDialog.setOnKeyListener(new RankingsBackKeyListener(this));
  				newDialog = progressDialog;
  				break;
  			}
  		}
  		
  		// Returns the resulting dialog
  		return newDialog;
  	}
  	
  	// Requests the rankings from the game server and stores the received lists
  	void loadRankings()
  	{
  		resultCode = -1;
  		String checksum = AppUtils.sha1(String.valueOf(System.currentTimeMillis()) + Rankings.userPrefs.playerName);
  		List list = new ArrayList();
  		try
  		{
  			String data = "p:" + Rankings.userPrefs.password + ";ij:" + Rankings.userPrefs.playerId + ";a:rankings;c:" + checksum;
  			String encoded = Crypto.encode(new Crypto().encrypt(data));
  			list.add(new BasicNameValuePair("data", encoded));
  		}
  		catch(Exception e){
  			e.printStackTrace();
  		}
  		try
  		{
  			response = null;
  			ApiResult result = AppUtils.requestWithRetry(list, "http://www.quizgame.example/trivial/rankings.php", checksum, context);
  			response = result.response;
  			resultCode = result.code;
  			try
  			{
  				rankingsData = new RankingsReply();
  				Crypto crypto = new Crypto();
  				String decoded = new String(crypto.decrypt(response.getString("data")));
  				rankingsData.parseReply(decoded);
  			}
  			catch(Exception e){
  				e.printStackTrace();
  			}
  			if(response != null){
  				allMatchEntries = rankingsData.allMatchRanks;
  				allDuelEntries = rankingsData.allDuelRanks;
  				friendsMatchEntries = rankingsData.friendsMatchRanks;
  				friendsDuelEntries = rankingsData.friendsDuelRanks;
  			}
  			
  			// The reply must carry the same checksum that was sent
  			if(!checksum.equals(rankingsData.cookie)){
  				resultCode = -1;
  			}
  			result.response = null;
  		}
  		catch(Exception e){
  			e.printStackTrace();
  		}
  	}
  	
  	// Builds one row per ranking entry (position, name, wins) and adds it to the table on the UI thread
  	void fillTable(List entries, TableLayout table)
  	{
  		for(int i = 0; i < entries.size(); i++){
  			TableRow row = new TableRow(this);
  			row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
  			
  			TextView positionText = new TextView(context);
  			positionText.setText(String.valueOf(i + 1));
  			positionText.setGravity(Gravity.LEFT);
  			positionText.setTypeface(typeface);
  			positionText.setTextColor(Color.parseColor("#0000aa"));
  			positionText.setBackgroundColor(Color.parseColor("#ECCEF5"));
  			positionText.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
  			row.addView(positionText);
  			
  			TextView nameText = new TextView(context);
  			nameText.setText(((PlayerRecord) entries.get(i)).name);
  			nameText.setGravity(Gravity.CENTER);
  			nameText.setTypeface(typeface);
  			nameText.setTextColor(Color.parseColor("#000000"));
  			nameText.setBackgroundColor(Color.parseColor("#F4FA58"));
  			nameText.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
  			row.addView(nameText);
  			
  			TextView winsText = new TextView(context);
  			winsText.setText(String.valueOf(((PlayerRecord) entries.get(i)).points));
  			winsText.setGravity(Gravity.RIGHT);
  			winsText.setTypeface(typeface);
  			winsText.setTextColor(Color.parseColor("#000000"));
  			winsText.setBackgroundColor(Color.parseColor("#ffffff"));
  			winsText.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
  			row.addView(winsText);
  			
  			runOnUiThread(new AddRowRunnable(this, table, row));
  		}
  	}
  	
  	// It can be called automatically upon exiting the application
    @Override 
	public void finish()
	{
    	setResult(RESULT_OK, new Intent());
    	try
		{
			if(loadThread != null){
				loadThread.interrupt();
				loadThread = null;
			}
			progressDialog = null;
			response = null;
			if(rankingsData != null){
				rankingsData.allMatchRanks.clear();
				rankingsData.allDuelRanks.clear();
				rankingsData.friendsMatchRanks.clear();
				rankingsData.friendsDuelRanks.clear();
				rankingsData.allMatchRanks = null;
				rankingsData.allDuelRanks = null;
				rankingsData.friendsMatchRanks = null;
				rankingsData.friendsDuelRanks = null;
				rankingsData = null;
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
   		AppUtils.recycleViews(findViewById(R.id.rlRK));
   		System.gc();
   	}
}
