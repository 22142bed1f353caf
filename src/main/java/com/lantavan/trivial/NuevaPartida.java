/*
 * Runs the new-game screen. From it the player can list other players in one of five modes
 * (previous rivals, friends, blocked, random, or a text search), view a rival's statistics, invite
 * a player, start a game against the machine, and change a player's friend or blocked status.
 * Button taps in onClick set the mode flags and searchedText, then start a SearchPlayersTask. Each
 * static network helper builds a semicolon-separated key:value request, encrypts and encodes it,
 * and posts it through AppUtils.requestWithRetry. It then decrypts the JSON "data" reply and
 * writes the outcome into shared fields such as searchResults, statsList and lastResultCode.
 * Dialogs are built once per numeric id in onCreateDialog and refilled from those fields in
 * onPrepareDialog. finish clears references and cancels outstanding tasks.
 */
package com.lantavan.trivial;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Widgets, mode flags and the latest server results all live in mutable instance fields. The
 * static helpers below receive this instance and write into those fields. searchPlayers posts its
 * toast through runOnUiThread, so these helpers are written to run off the UI thread while the
 * dialogs read the same fields on it.
 */
public class NuevaPartida extends Activity {
	
	private ImageButton friendsButton,
						blockedButton,
						randomButton,
						machineButton,
						inviteButton,
						previousRivalsButton,
						shareButton,
						machineShareButton;
	private Button searchButton,
					helpOkButton;
	private EditText searchEdit;
	private ListView playersList;
	
	private JsonHttpClient httpClient = new JsonHttpClient();
	
	/**
	 * Holds the player entries from the last accepted search and is cleared at the start of every
	 * searchPlayers call. The player menu dialog reads an entry by the index passed in its
	 * arguments, so that index must refer to this list's current contents.
	 */
	public List searchResults = new ArrayList();
	
	private TextView titleText,
					stateText,
					questionsText,
					wonHeaderText,
					lostHeaderText,
					percentHeaderText,
					challengesText,
					gamesText,
					challengesPercentText,
					gamesPercentText;
	
	private Typeface typeface;
	
	PlayerListAdapter playerAdapter;
	
	/**
	 * Holds the category statistics of the loaded rival. A null placeholder sits at index 0 so
	 * that category n is at index n, and the stats dialog reads indexes 1 through 5.
	 */
	List statsList = new ArrayList();
	
	private LayoutInflater stateInflater,
							confirmInflater,
							machineInflater,
							statsInflater,
							progressInflater,
							helpInflater;
	
	private View stateView,
				confirmView,
				machineView,
				statsView,
				progressView,
				helpView;
	
	private Button machineYesButton,
					machineNoButton,
					confirmYesButton,
					confirmNoButton,
					statsOkButton,
					stateCancelButton,
					/* State Menu Buttons */
					addFriendButton,
					blockPlayerButton,
					unblockPlayerButton,
					cancelFriendshipButton;
	
	AsyncTask machineGameTask,
			invitationTask,
			friendshipTask;
	
	private TextView statsTitleText,
					statsCategory1Text,
					statsCategory2Text,
					statsCategory3Text,
					statsCategory4Text,
					statsCategory5Text,
					statsCategoryWon1Text,
					statsCategoryWon2Text,
					statsCategoryWon3Text,
					statsCategoryWon4Text,
					statsCategoryWon5Text,
					statsCategoryLost1Text,
					statsCategoryLost2Text,
					statsCategoryLost3Text,
					statsCategoryLost4Text,
					statsCategoryLost5Text,
	 				challengesWonText,
					challengesLostText,
					gamesWonText,
					gamesLostText,
					statsCategoryPercent1Text,
			 		statsCategoryPercent2Text,
			 		statsCategoryPercent3Text,
			 		statsCategoryPercent4Text,
			 		statsCategoryPercent5Text,
			 		confirmMessageText,
			 		machineMessageText,
			 		stateMessageText,
			 		helpAnswerText,
			 		helpBlockText,
			 		helpStateText,
			 		helpFriendStateText,
			 		helpContactsText,
			 		helpInviteText,
			 		helpTitleText,
			 		helpVictoryBlockText,
			 		helpVictoryHelpText,
			 		helpVictoryNoneText,
			 		helpSubtitleText,
			 		progressMessageText;
	
	private ProgressBar confirmProgressBar,
						progressDialogBar;

	ProgressBar machineProgressBar;

	private TableLayout statsTable;
	
	/**
	 * Identifies the rival whose statistics loadStats requests; loadRival sets it before starting
	 * the stats task.
	 */
	Long loadedRivalId;
	
	private AsyncTask statsTask,
					searchTask,
					previousRivalsTask;
	
	private AlertDialog.Builder dialogBuilder;
	
	Dialog statsDialog,
			machineDialog,
			progressDialog,
			confirmDialog,
			stateDialog,
			helpDialog;
	
	private boolean initialized = false;
	
	Context appContext;
	
	/**
	 * Set to the nickname from the last accepted stats reply and shown as the stats dialog title.
	 */
	String selectedName;
	
	
	/**
	 * Position in searchResults of the player whose menu was last prepared.
	 */
	int selectedIndex;

	int newFriendStatus;
	
	private int playerCount;
	
	/**
	 * Friend status of the player whose menu is open, copied from its entry when the menu is
	 * prepared.
	 */
	private int selectedState;
	
	/**
	 * Base sizes that onCreate multiplies by 1.7 or 1.5 on taller screens.
	 */
	private float titleTextSize = 15f,
					bodyTextSize = 14f,
					smallTextSize = 12f;
	
	SharedPreferences preferences;
	SharedPreferences.Editor preferenceEditor;
	
	/**
	 * searchPlayers reads these flags to choose the server action. showPreviousRivals takes
	 * precedence if more than one is true; the onClick list branches set at most one of them.
	 */
	boolean showPreviousRivals = false,
			showFriends = false,
			showBlocked = false;
	
	/**
	 * Sent verbatim as the "a:" field of the friendship request, so it must hold the wanted action
	 * before sendFriendshipAction runs.
	 */
	String selectedAction;
	
	/**
	 * Carries the search text sent with every list request; an empty string means a list mode
	 * rather than a text search. It is null until onCreate or onClick assigns it, and
	 * searchPlayers compares it whenever showPreviousRivals is false.
	 */
	String searchedText;
	
	/**
	 * Totals copied from the last accepted stats reply, used for the stats dialog's counts and
	 * percentages.
	 */
	long gamesWonTotal,
		gamesLostTotal,
		challengesWonTotal,
		challengesLostTotal;
	
	/**
	 * Inserted into the invite confirmation message; it starts as an empty string.
	 */
	String inviteName = "";
	/**
	 * Stays -1 until a player menu is prepared. sendInvitation and sendFriendshipAction send
	 * whatever value it holds.
	 */
	long rivalUserId = -1;
	/**
	 * Outcome of the latest network helper: -1 when the request, decryption or checksum match
	 * fails, otherwise the transport code or the server's exit code.
	 */
	int lastResultCode = -1;
	
	boolean running = false;
	
	/**
	 * Raw JSON of the latest reply; each helper resets it before its request.
	 */
	JSONObject responseJson = null;

	PlayerStats playerStats;

	ServerReply serverReply;
	
	/**
	 * Static so the static request helpers can read the player's name, id and password without an
	 * instance field; every onCreate replaces it.
	 */
	static GamePreferences gamePrefs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nueva_partida);
		appContext = getApplicationContext();
		initialized = false;
		
		// Screen height in pixels picks the text scale. For example, 1280 is above 854, so the
		// title size becomes 15 × 1.7 = 25.5. A height of 820 falls into the second branch and
		// gives 15 × 1.5 = 22.5. Heights of 800 or less keep the base sizes.
		int height = getWindowManager().getDefaultDisplay().getHeight();
		
		
		if(height > 854) {
			titleTextSize *= 1.7f;
			bodyTextSize *= 1.7f;
			smallTextSize *= 1.7f;
		} else if(height > 800) {
			titleTextSize *= 1.5f;
			bodyTextSize *= 1.5f;
			smallTextSize *= 1.5f;
		}

		// Loaded once here; the same typeface is applied to the main widgets and to every dialog
		// built later.
		typeface = Typeface.createFromAsset(getAssets(), "fonts/DIOGENES.ttf");
		
		friendsButton = (ImageButton) findViewById(R.id.btAmigosNP);
		blockedButton = (ImageButton) findViewById(R.id.btBloqueadosNP);
		searchButton = (Button) findViewById(R.id.btBuscarNP);
		randomButton = (ImageButton) findViewById(R.id.btAleatorioNP);
		machineButton = (ImageButton) findViewById(R.id.btMaquinaNP);
		inviteButton = (ImageButton) findViewById(R.id.btInvitarNP);
		previousRivalsButton = (ImageButton) findViewById(R.id.btRivalesAnterioresNP);
		searchEdit = (EditText) findViewById(R.id.edBuscarNP);
		playersList = (ListView) findViewById(R.id.lvJugadoresNP);
		titleText = (TextView) findViewById(R.id.txtTituloNP);
		stateText = (TextView) findViewById(R.id.txtEstadoNP);
		
		searchButton.setTypeface(typeface);
		titleText.setTypeface(typeface);
		stateText.setTypeface(typeface);
		
		preferences = getSharedPreferences("MisPreferencias", MODE_PRIVATE);
		preferenceEditor = preferences.edit();
		gamePrefs = new GamePreferences(appContext);
		
		// Expects the launching intent to carry an "accion" int. A value of 7 turns the screen
		// into a plain player finder with no list loaded; 6 shows the full new-game screen and
		// loads a list at once. Any other value keeps the layout's default visibility and loads
		// nothing.
		final Bundle bundle = this.getIntent().getExtras();
		int acc = bundle.getInt("accion");
		if(acc == 7) {
			randomButton.setVisibility(View.GONE);
			machineButton.setVisibility(View.GONE);
			previousRivalsButton.setVisibility(View.GONE);
			titleText.setText(appContext.getResources().getString(R.string.BuscadorJugadores));
		} else if(acc == 6) {
			randomButton.setVisibility(View.VISIBLE);
			machineButton.setVisibility(View.VISIBLE);
			previousRivalsButton.setVisibility(View.VISIBLE);
			titleText.setText(appContext.getResources().getString(R.string.PartidaNueva));
			// Previous rivals are the default first list. A stored "nuevosamigos" flag switches it
			// to friends, and searchedText must then be set to an empty string because
			// searchPlayers compares it once showPreviousRivals is false.
			showPreviousRivals = true;
			boolean newFriends = preferences.getBoolean("nuevosamigos", false);
			if(newFriends) {
				showPreviousRivals = false;
				searchedText = "";
				showFriends = true;
			}
			if(searchTask != null) {
				searchTask.cancel(true);
			}
			
			searchTask = new SearchPlayersTask(NuevaPartida.this);
			searchTask.execute(new String[0]);
		}
		
		AppUtils.setSpanishLocale(appContext);
		
		// The list shows a copy of searchResults, which the search fills in the background; the
		// copy is taken on the UI thread with the refresh.
		playerAdapter = new PlayerListAdapter(this, new ArrayList());
		
		// The adapter starts with an empty list, so the count read next is taken before any search
		// results arrive.
		playersList.setAdapter(playerAdapter);
		
		playerCount = playerAdapter.getCount();
		
		// The label depends on showFriends alone, so action 7 and the default previous-rivals mode
		// both show the history label.
		stateText.setText(appContext.getResources().getString(showFriends ? R.string.JugadoresAmigos : R.string.JugadoresHistorial));
		
		playersList.setOnItemClickListener(new PlayerItemClickListener(this));
	}
	
	/**
	 * Dispatches the screen's buttons by view id. Each list branch resets all three mode flags and
	 * sets searchedText. It then cancels any running search with interruption, starts a fresh
	 * SearchPlayersTask and relabels the state text.
	 */
	public void onClick(View v) {
		if(v.getId() == R.id.btBuscarNP) {
			showPreviousRivals = false;
			showFriends = false;
			showBlocked = false;

			searchedText = searchEdit.getText().toString();
			// Text shorter than three characters shows a toast and leaves the current list and
			// task alone. For example, "ab" is rejected and "abc" starts a "buscar" request.
			if(searchedText == null || searchedText.length() == 0 || searchedText.length() < 3) {
				Toast.makeText(appContext, appContext.getResources().getString(R.string.DebesEscribirMinimo), Toast.LENGTH_LONG).show();
			} else {
				if(searchTask != null) {
					searchTask.cancel(true);
				}
				searchTask = new SearchPlayersTask(NuevaPartida.this);
				searchTask.execute(new String[0]);
				stateText.setText(appContext.getResources().getString(R.string.Busqueda));
			}
		} else if(v.getId() == R.id.btAleatorioNP) {
			searchedText = "";
			
			showPreviousRivals = false;
			showFriends = false;
			showBlocked = false;
			
			if(searchTask != null) {
				searchTask.cancel(true);
			}
			searchTask = new SearchPlayersTask(NuevaPartida.this);
			searchTask.execute(new String[0]);
			stateText.setText(appContext.getResources().getString(R.string.JugadoresAleatorios));
		} else if(v.getId() == R.id.btMaquinaNP) {
			showPreviousRivals = false;
			showFriends = false;
			showBlocked = false;
			
			showDialog(9, null);
		} else if(v.getId() == R.id.btInvitarNP) {
			// Counts e-mail rows that belong to a contact. Any rows open the contact invitation
			// screen, and none shows a toast instead. The cursor is closed on both paths.
			String selection = ContactsContract.CommonDataKinds.Email.CONTACT_ID +
			" IS NOT NULL";
			
			Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, selection, null, null);
			if(cursor.getCount() > 0) {
				cursor.close();
				Intent inviteContacts = new Intent(appContext, InvitarContactos.class);
				startActivity(inviteContacts);
			} else {
				Toast.makeText(appContext, appContext.getResources().getString(R.string.NoTienesContactos), Toast.LENGTH_LONG).show();
				cursor.close();
			}
		} else if(v.getId() == R.id.btRivalesAnterioresNP) {
			searchedText = "";
			showPreviousRivals = true;
			showFriends = false;
			showBlocked = false;
			
			if(searchTask != null) {
				searchTask.cancel(true);
			}
			searchTask = new SearchPlayersTask(NuevaPartida.this);
			searchTask.execute(new String[0]);
			stateText.setText(appContext.getResources().getString(R.string.JugadoresHistorial));
		} else if(v.getId() == R.id.btAmigosNP) {
			searchedText = "";
			showPreviousRivals = false;
			showFriends = true;
			showBlocked = false;
			
			if(searchTask != null) {
				searchTask.cancel(true);
			}
			searchTask = new SearchPlayersTask(NuevaPartida.this);
			searchTask.execute(new String[0]);
			stateText.setText(appContext.getResources().getString(R.string.JugadoresAmigos));
		} else if(v.getId() == R.id.btBloqueadosNP) {
			searchedText = "";
			showPreviousRivals = false;
			showFriends = false;
			showBlocked = true;
			
			if(searchTask != null) {
				searchTask.cancel(true);
			}
			searchTask = new SearchPlayersTask(NuevaPartida.this);
			searchTask.execute(new String[0]);
			stateText.setText(appContext.getResources().getString(R.string.JugadoresBloqueados));
		} else if (v.getId() == R.id.btAyudaNP) {
		    // Opens help dialog 22, which can also be dismissed through its key listener or by
		    // being cancelled.
		    showDialog(22, null);
        }
	}
	
	@Override
	protected Dialog onCreateDialog(int id){
		Dialog dialog = null;
		switch(id){
			// Builds the machine-game confirmation from the shared yes/no layout with its share
			// button hidden.
			case 9:{
				machineInflater = LayoutInflater.from(this);
				machineView = machineInflater.inflate(R.layout.dialogo_msg_sino, null);
				machineDialog = new Dialog(this,R.style.Theme_CustomDialog);
				machineDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				machineDialog.setContentView(machineView);
				machineMessageText = (TextView)machineView.findViewById(R.id.txtMensajeMsgSN);
				machineYesButton = (Button)machineView.findViewById(R.id.btSiMsgSN);
				machineNoButton = (Button)machineView.findViewById(R.id.btNoMsgSN);
				machineShareButton = (ImageButton)machineView.findViewById(R.id.btCompartirSN);
				machineProgressBar = (ProgressBar)machineView.findViewById(R.id.pbMsgSN);
				
				machineShareButton.setVisibility(View.GONE);
				
				machineMessageText.setTypeface(typeface);
				machineYesButton.setTypeface(typeface);
				machineNoButton.setTypeface(typeface);
				
				machineYesButton.setOnClickListener(new PlayMachineClickListener(this));
				machineNoButton.setOnClickListener(new DismissMachineDialogClickListener(this));
				
				dialog = machineDialog;
				break;
			}
			// Builds the progress dialog; its key listener decides how hardware keys, such as
			// back, behave while it is showing.
			case 12:{
				progressInflater = LayoutInflater.from(this);
				progressView = progressInflater.inflate(R.layout.dialogo_progreso,null);
				progressDialog = new Dialog(this,R.style.Theme_CustomDialog);
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressDialog.setContentView(progressView);
				progressMessageText = (TextView)progressView.findViewById(R.id.txtMensajeProg);
				progressDialogBar = (ProgressBar)progressView.findViewById(R.id.pbProg);
				
				progressMessageText.setTypeface(typeface);
				
				progressDialog.setOnKeyListener(new DialogBackKeyListener(this));
				
				dialog = progressDialog;
				break;
			}
			// Builds the rival statistics dialog. Every text cell is looked up and given the
			// screen typeface once, so onPrepareDialog only has to set the text.
			case 7:{
				statsInflater = LayoutInflater.from(this);
				statsView = statsInflater.inflate(R.layout.dialogo_estadisticas_jugador,null);
				statsDialog = new Dialog(this,R.style.Theme_CustomDialog);
				statsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				statsDialog.setContentView(statsView);
				statsOkButton = (Button)statsView.findViewById(R.id.btOkE);
				statsTable = (TableLayout)statsView.findViewById(R.id.tablaEstadisticasE);
				statsTitleText = (TextView)statsView.findViewById(R.id.txtTituloE);
				statsCategory1Text = (TextView)statsView.findViewById(R.id.txtCat1E);
				statsCategory2Text = (TextView)statsView.findViewById(R.id.txtCat2E);
				statsCategory3Text = (TextView)statsView.findViewById(R.id.txtCat3E);
				statsCategory4Text = (TextView)statsView.findViewById(R.id.txtCat4E);
				statsCategory5Text = (TextView)statsView.findViewById(R.id.txtCat5E);
				statsCategoryWon1Text = (TextView)statsView.findViewById(R.id.txtCat1GE);
				statsCategoryWon2Text = (TextView)statsView.findViewById(R.id.txtCat2GE);
				statsCategoryWon3Text = (TextView)statsView.findViewById(R.id.txtCat3GE);
				statsCategoryWon4Text = (TextView)statsView.findViewById(R.id.txtCat4GE);
				statsCategoryWon5Text = (TextView)statsView.findViewById(R.id.txtCat5GE);
				statsCategoryLost1Text = (TextView)statsView.findViewById(R.id.txtCat1PE);
				statsCategoryLost2Text = (TextView)statsView.findViewById(R.id.txtCat2PE);
				statsCategoryLost3Text = (TextView)statsView.findViewById(R.id.txtCat3PE);
				statsCategoryLost4Text = (TextView)statsView.findViewById(R.id.txtCat4PE);
				statsCategoryLost5Text = (TextView)statsView.findViewById(R.id.txtCat5PE);
				challengesWonText = (TextView)statsView.findViewById(R.id.txtRetosGE);
				challengesLostText = (TextView)statsView.findViewById(R.id.txtRetosPE);
				gamesWonText = (TextView)statsView.findViewById(R.id.txtPartidasGE);
				gamesLostText = (TextView)statsView.findViewById(R.id.txtPartidasPE);
				statsCategoryPercent1Text = (TextView)statsView.findViewById(R.id.txtCat1PorE);
				statsCategoryPercent2Text = (TextView)statsView.findViewById(R.id.txtCat2PorE);
				statsCategoryPercent3Text = (TextView)statsView.findViewById(R.id.txtCat3PorE);
				statsCategoryPercent4Text = (TextView)statsView.findViewById(R.id.txtCat4PorE);
				statsCategoryPercent5Text = (TextView)statsView.findViewById(R.id.txtCat5PorE);
				challengesPercentText = (TextView)statsView.findViewById(R.id.txtRetosPorE);
				gamesPercentText = (TextView)statsView.findViewById(R.id.txtPartidasPorE);
				questionsText = (TextView)statsView.findViewById(R.id.txtPreguntasE);
				wonHeaderText = (TextView)statsView.findViewById(R.id.txtPorcentajeE);
				lostHeaderText = (TextView)statsView.findViewById(R.id.txtPorcentajePE);
				percentHeaderText = (TextView)statsView.findViewById(R.id.txtRPorcentajeE);
				challengesText = (TextView)statsView.findViewById(R.id.txtRetosE);
				gamesText = (TextView)statsView.findViewById(R.id.txtPartidasE);
				statsOkButton.setTypeface(typeface);
				statsTitleText.setTypeface(typeface);
				statsCategory1Text.setTypeface(typeface);
				statsCategory2Text.setTypeface(typeface);
				statsCategory3Text.setTypeface(typeface);
				statsCategory4Text.setTypeface(typeface);
				statsCategory5Text.setTypeface(typeface);
				statsCategoryWon1Text.setTypeface(typeface);
				statsCategoryWon2Text.setTypeface(typeface);
				statsCategoryWon3Text.setTypeface(typeface);
				statsCategoryWon4Text.setTypeface(typeface);
				statsCategoryWon5Text.setTypeface(typeface);
				statsCategoryLost1Text.setTypeface(typeface);
				statsCategoryLost2Text.setTypeface(typeface);
				statsCategoryLost3Text.setTypeface(typeface);
				statsCategoryLost4Text.setTypeface(typeface);
				statsCategoryLost5Text.setTypeface(typeface);
				challengesWonText.setTypeface(typeface);
				challengesLostText.setTypeface(typeface);
				gamesWonText.setTypeface(typeface);
				gamesLostText.setTypeface(typeface);
				statsCategoryPercent1Text.setTypeface(typeface);
				statsCategoryPercent2Text.setTypeface(typeface);
				statsCategoryPercent3Text.setTypeface(typeface);
				statsCategoryPercent4Text.setTypeface(typeface);
				statsCategoryPercent5Text.setTypeface(typeface);
				challengesPercentText.setTypeface(typeface);
				gamesPercentText.setTypeface(typeface);
				questionsText.setTypeface(typeface);
				wonHeaderText.setTypeface(typeface);
				lostHeaderText.setTypeface(typeface);
				percentHeaderText.setTypeface(typeface);
				challengesText.setTypeface(typeface);
				gamesText.setTypeface(typeface);
				
				// Stretches the first three table columns so the rows fill the dialog width.
				statsTable.setColumnStretchable(0, true);
				statsTable.setColumnStretchable(1, true);
				statsTable.setColumnStretchable(2, true);
				
				statsTable.setPadding(10, 10, 10, 10);

				statsOkButton.setOnClickListener(new DismissRivalStatsDialogClickListener(this));
				
				dialog = statsDialog;
				break;
			}
			// Builds the invite confirmation from the same yes/no layout as dialog 9, but with its
			// own widget fields so the two dialogs never share views.
			case 1:{
				confirmInflater = LayoutInflater.from(this);
				confirmView = confirmInflater.inflate(R.layout.dialogo_msg_sino, null);
				confirmDialog = new Dialog(this,R.style.Theme_CustomDialog);
				confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				confirmDialog.setContentView(confirmView);
				confirmMessageText = (TextView)confirmView.findViewById(R.id.txtMensajeMsgSN);
				confirmYesButton = (Button)confirmView.findViewById(R.id.btSiMsgSN);
				confirmNoButton = (Button)confirmView.findViewById(R.id.btNoMsgSN);
				shareButton = (ImageButton)confirmView.findViewById(R.id.btCompartirSN);
				confirmProgressBar = (ProgressBar)confirmView.findViewById(R.id.pbMsgSN);
				
				shareButton.setVisibility(View.GONE);

				confirmMessageText.setTypeface(typeface);
				confirmYesButton.setTypeface(typeface);
				confirmNoButton.setTypeface(typeface);
				confirmYesButton.setOnClickListener(new ConfirmClickListener(this));
				confirmNoButton.setOnClickListener(new CancelClickListener(this));
				dialog = confirmDialog;
				break;
			}
			// Builds the player menu with four action buttons whose visibility onPrepareDialog
			// sets from the selected player's friend status.
			case 21:{
				stateInflater = LayoutInflater.from(this);
				stateView = stateInflater.inflate(R.layout.dialogo_estado_jugador, null);
				stateDialog = new Dialog(this,R.style.Theme_CustomDialog);
				stateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				stateDialog.setContentView(stateView);
				stateMessageText = (TextView)stateView.findViewById(R.id.txtMensajeEJ);
				stateCancelButton = (Button)stateView.findViewById(R.id.btCancelarEJ);
				addFriendButton = (Button)stateView.findViewById(R.id.btTxtAgregarEJ);
				blockPlayerButton = (Button)stateView.findViewById(R.id.btTxtBloquearEJ);
				unblockPlayerButton = (Button)stateView.findViewById(R.id.btTxtDesbloquearEJ);
				cancelFriendshipButton = (Button)stateView.findViewById(R.id.btTxtCancelarAmistadEJ);
				
				stateMessageText.setTypeface(typeface);
				stateCancelButton.setTypeface(typeface);
				addFriendButton.setTypeface(typeface);
				blockPlayerButton.setTypeface(typeface);
				unblockPlayerButton.setTypeface(typeface);
				cancelFriendshipButton.setTypeface(typeface);

				stateCancelButton.setOnClickListener(new DismissPlayerMenuClickListener(this));
                addFriendButton.setOnClickListener(new AddPlayerClickListener(this));
                blockPlayerButton.setOnClickListener(new BlockPlayerClickListener(this));
                unblockPlayerButton.setOnClickListener(new UnblockPlayerClickListener(this));
                cancelFriendshipButton.setOnClickListener(new CancelFriendshipClickListener(this));

				dialog = stateDialog;
				break;
			}
			// Builds the help dialog with its texts, an OK button and a key listener, and makes it
			// cancelable.
			case 22:{
				helpInflater = LayoutInflater.from(this);
				helpView = helpInflater.inflate(R.layout.dialogo_ayuda_nueva_partida,null);
				helpDialog = new Dialog(this,R.style.Theme_CustomDialog);
				helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				helpDialog.setContentView(helpView);
				helpAnswerText = (TextView)helpView.findViewById(R.id.txtAANP);
				helpBlockText = (TextView)helpView.findViewById(R.id.txtBJAANP);
				helpStateText = (TextView)helpView.findViewById(R.id.txtEJANP);
				helpFriendStateText = (TextView)helpView.findViewById(R.id.txtESJANP);
				helpContactsText = (TextView)helpView.findViewById(R.id.txtICANP);
				helpInviteText = (TextView)helpView.findViewById(R.id.txtJMANP);
				helpTitleText = (TextView)helpView.findViewById(R.id.txtTituloANP);
				helpVictoryBlockText = (TextView)helpView.findViewById(R.id.txtVJBANP);
				helpVictoryHelpText = (TextView)helpView.findViewById(R.id.txtVJHANP);
				helpVictoryNoneText = (TextView)helpView.findViewById(R.id.txtVJNANP);
				helpSubtitleText = (TextView)helpView.findViewById(R.id.txtSubt1ANP);
				helpOkButton = (Button)helpView.findViewById(R.id.btOkANP);
				
				helpAnswerText.setTypeface(typeface);
				helpBlockText.setTypeface(typeface);
				helpStateText.setTypeface(typeface);
				helpFriendStateText.setTypeface(typeface);
				helpContactsText.setTypeface(typeface);
				helpInviteText.setTypeface(typeface);
				helpTitleText.setTypeface(typeface);
				helpVictoryBlockText.setTypeface(typeface);
				helpVictoryHelpText.setTypeface(typeface);
				helpVictoryNoneText.setTypeface(typeface);
				helpSubtitleText.setTypeface(typeface);
				helpOkButton.setTypeface(typeface);
				
				helpOkButton.setOnClickListener(new HelpOkClickListener(this));
				
				helpDialog.setOnKeyListener(new HelpDismissKeyListener(this));
				helpDialog.setCancelable(true);
				
				dialog = helpDialog;
				break;
			}
		}
		
		return dialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args){
		Resources res = appContext.getResources();
		switch(id){
			case 1:{
				// Resets the progress bar and share button on every showing so that state from an
				// earlier showing does not carry over.
				confirmProgressBar.setVisibility(View.INVISIBLE);
				shareButton.setVisibility(View.GONE);

				confirmMessageText.setText(res.getString(R.string.QuieresInvitarA) + " " + inviteName + "?");
				break;
			}
			case 9:{
				machineMessageText.setText(res.getString(R.string.QuieresJugarMaquina));
				machineProgressBar.setVisibility(View.INVISIBLE);
				machineShareButton.setVisibility(View.GONE);
				break;
			}
			case 7:{
				// The stats dialog replaces the progress dialog, so that dialog is dismissed first
				// if it exists.
				if(progressDialog != null) {
					progressDialog.dismiss();
				}
				
				statsTitleText.setText(selectedName);
				statsCategory1Text.setText(res.getString(R.string.Mitologia));
				statsCategory2Text.setText(res.getString(R.string.Lengua));
				statsCategory3Text.setText(res.getString(R.string.Teatro));
				statsCategory4Text.setText(res.getString(R.string.VidaCotidiana));
				statsCategory5Text.setText(res.getString(R.string.Todo));
				// Requires statsList to hold at least six entries: the null placeholder plus five
				// categories from an accepted loadStats. A reply with fewer categories throws
				// IndexOutOfBoundsException here.
				statsCategoryWon1Text.setText(String.valueOf(((CategoryStats)statsList.get(1)).won));
				statsCategoryWon2Text.setText(String.valueOf(((CategoryStats)statsList.get(2)).won));
				statsCategoryWon3Text.setText(String.valueOf(((CategoryStats)statsList.get(3)).won));
				statsCategoryWon4Text.setText(String.valueOf(((CategoryStats)statsList.get(4)).won));
				statsCategoryWon5Text.setText(String.valueOf(((CategoryStats)statsList.get(5)).won));
				statsCategoryLost1Text.setText(String.valueOf(((CategoryStats)statsList.get(1)).lost));
				statsCategoryLost2Text.setText(String.valueOf(((CategoryStats)statsList.get(2)).lost));
				statsCategoryLost3Text.setText(String.valueOf(((CategoryStats)statsList.get(3)).lost));
				statsCategoryLost4Text.setText(String.valueOf(((CategoryStats)statsList.get(4)).lost));
				statsCategoryLost5Text.setText(String.valueOf(((CategoryStats)statsList.get(5)).lost));
				challengesWonText.setText(String.valueOf(challengesWonTotal));
				challengesLostText.setText(String.valueOf(challengesLostTotal));
				gamesWonText.setText(String.valueOf(gamesWonTotal));
				gamesLostText.setText(String.valueOf(gamesLostTotal));
				
				// Each category percentage is won × 100 divided by (won + lost), using integer
				// division. For example, 3 won and 1 lost gives 300 / 4 = 75, while 1 won and 2
				// lost gives 100 / 3 = 33 after truncation. When both are zero the result is 0, so
				// the division never runs with a zero divisor.
				int percent1 = (((CategoryStats)statsList.get(1)).won + ((CategoryStats)statsList.get(1)).lost) == 0 ? 0 : (((CategoryStats)statsList.get(1)).won * 100)/(((CategoryStats)statsList.get(1)).won + ((CategoryStats)statsList.get(1)).lost);
				statsCategoryPercent1Text.setText(String.valueOf(percent1));
				int percent2 = (((CategoryStats)statsList.get(2)).won + ((CategoryStats)statsList.get(2)).lost) == 0 ? 0 : (((CategoryStats)statsList.get(2)).won * 100)/(((CategoryStats)statsList.get(2)).won + ((CategoryStats)statsList.get(2)).lost);
				statsCategoryPercent2Text.setText(String.valueOf(percent2));
				int percent3 = (((CategoryStats)statsList.get(3)).won + ((CategoryStats)statsList.get(3)).lost) == 0 ? 0 : (((CategoryStats)statsList.get(3)).won * 100)/(((CategoryStats)statsList.get(3)).won + ((CategoryStats)statsList.get(3)).lost);
				statsCategoryPercent3Text.setText(String.valueOf(percent3));
				int percent4 = (((CategoryStats)statsList.get(4)).won + ((CategoryStats)statsList.get(4)).lost) == 0 ? 0 : (((CategoryStats)statsList.get(4)).won * 100)/(((CategoryStats)statsList.get(4)).won + ((CategoryStats)statsList.get(4)).lost);
				statsCategoryPercent4Text.setText(String.valueOf(percent4));
				int percent5 = (((CategoryStats)statsList.get(5)).won + ((CategoryStats)statsList.get(5)).lost) == 0 ? 0 : (((CategoryStats)statsList.get(5)).won * 100)/(((CategoryStats)statsList.get(5)).won + ((CategoryStats)statsList.get(5)).lost);
				statsCategoryPercent5Text.setText(String.valueOf(percent5));
				
				// Uses long arithmetic on the totals and casts the result to int. With
				// non-negative totals the result lies between 0 and 100, and both totals being
				// zero gives 0.
				int challengesPercent = (challengesWonTotal + challengesLostTotal) == 0 ? 0 : (int)((challengesWonTotal * 100)/(challengesWonTotal + challengesLostTotal));
				challengesPercentText.setText(String.valueOf(challengesPercent));
				
				int gamesPercent = (gamesWonTotal + gamesLostTotal) == 0 ? 0 : (int)((gamesWonTotal * 100)/(gamesWonTotal + gamesLostTotal));
				gamesPercentText.setText(String.valueOf(gamesPercent));
				
				break;
			}
			case 21:{
				// Without arguments nothing is refreshed, and the menu keeps whatever it showed
				// last time.
				if(args != null) {
					selectedIndex = args.getInt("indiceJEstado");
					// Status and user id come from searchResults at the passed index. rivalUserId
					// is therefore set here, before any invite or friendship action.
					int friendStatus = ((PlayerEntry)searchResults.get(selectedIndex)).getFriendStatus();
					selectedState = friendStatus;
					rivalUserId = ((PlayerEntry)searchResults.get(selectedIndex)).getUserId();
					
					// Every button is first made visible, then narrowed by status. A status
					// outside the five handled values leaves all four buttons visible.
					addFriendButton.setVisibility(View.VISIBLE);

					blockPlayerButton.setVisibility(View.VISIBLE);
					unblockPlayerButton.setVisibility(View.VISIBLE);
					cancelFriendshipButton.setVisibility(View.VISIBLE);
					
					// Visibility per status: -99 shows add and block; 1 and 0 show block and
					// cancel friendship; 2 shows add, block and cancel friendship; -1 shows add
					// and unblock.
					if(friendStatus == -99) {
						addFriendButton.setVisibility(View.VISIBLE);

						blockPlayerButton.setVisibility(View.VISIBLE);
						unblockPlayerButton.setVisibility(View.GONE);
						cancelFriendshipButton.setVisibility(View.GONE);
					} else if(friendStatus == 1){
						addFriendButton.setVisibility(View.GONE);

						blockPlayerButton.setVisibility(View.VISIBLE);
						unblockPlayerButton.setVisibility(View.GONE);
						cancelFriendshipButton.setVisibility(View.VISIBLE);
					} else if(friendStatus == 2){
						addFriendButton.setVisibility(View.VISIBLE);

						blockPlayerButton.setVisibility(View.VISIBLE);
						unblockPlayerButton.setVisibility(View.GONE);
						cancelFriendshipButton.setVisibility(View.VISIBLE);
					} else if(friendStatus == -1){
						addFriendButton.setVisibility(View.VISIBLE);

						blockPlayerButton.setVisibility(View.GONE);
						unblockPlayerButton.setVisibility(View.VISIBLE);
						cancelFriendshipButton.setVisibility(View.GONE);
					} else if(friendStatus == 0){
						addFriendButton.setVisibility(View.GONE);

						blockPlayerButton.setVisibility(View.VISIBLE);
						unblockPlayerButton.setVisibility(View.GONE);
						cancelFriendshipButton.setVisibility(View.VISIBLE);
					}
					
					stateMessageText.setText(appContext.getResources().getString(R.string.MensajeDialogoMarcarJugador));
				}
				break;
			}
		}
	}
	
	/**
	 * Stores the rival id and then starts a new stats task, cancelling any earlier one with
	 * interruption. The id must be set first because loadStats reads it.
	 */
	public final void loadRival(long rivalId){
		loadedRivalId = rivalId;
		if(statsTask != null) {
			statsTask.cancel(true);
		}
		statsTask = new LoadStatsTask(NuevaPartida.this);
		statsTask.execute(new String[0]);
	}

	/**
	 * Replaces the activity's invitation task in the same way: any previous task is cancelled with
	 * interruption before a new SendInvitationTask starts.
	 */
	static void startInvitationTask(NuevaPartida partida) {
		if(partida.invitationTask != null) {
			partida.invitationTask.cancel(true);
		}
		partida.invitationTask = new SendInvitationTask(partida);
		partida.invitationTask.execute(new String[0]);
	}

	// Requests the statistics of the loaded rival and fills the category list and totals
	static void loadStats(NuevaPartida partida) {
		partida.lastResultCode = -1;
		// Each request gets a fresh checksum: SHA-1 of the current time in milliseconds followed
		// by the player name. The reply must echo this value back, or the result is treated as
		// failed.
		String checksum = AppUtils.sha1(String.valueOf(System.currentTimeMillis()) + gamePrefs.playerName);
		List params = new ArrayList();
		// Cleared before the request, so a failed or rejected reply leaves the list empty.
		partida.statsList.clear();
		try {
			// If building or encrypting the request throws, params stays empty and the request is
			// still posted without data.
			String request = "p:" + gamePrefs.password + ";ij:" + gamePrefs.playerId + ";ir:" + partida.loadedRivalId + ";a:jugador;c:" + checksum;
			String data = Crypto.encode(new Crypto().encrypt(request));
			params.add(new BasicNameValuePair("data", data));
		} catch(Exception e) { e.printStackTrace(); }
		try {
			// Reset first so a failed request cannot leave the previous reply in place.
			partida.responseJson = null;
			ApiResult response = AppUtils.requestWithRetry(params, "http://www.game-server.example/trivial/estadisticas.php", checksum, partida.appContext);
			partida.responseJson = response.response;
			partida.lastResultCode = response.code;
			if(partida.responseJson != null) {
				try {
					partida.playerStats = new PlayerStats();
					Crypto cipher = new Crypto();
					// Decrypts the reply's "data" string and parses it into playerStats. A parse
					// or decryption error is printed, and the checksum test below then decides the
					// outcome.
					String reply = new String(cipher.decrypt(partida.responseJson.getString("data")));
					partida.playerStats.parse(reply);
				} catch(Exception e) { e.printStackTrace(); }
			}
			// The reply is accepted only when the transport code is 0 and the decrypted check
			// field equals this request's checksum. Anything else sets -1.
			if(partida.lastResultCode == 0 && checksum.equals(partida.playerStats.check)) {
				// index 0 is left empty so categories start at 1
				partida.statsList.add(null);
				for(int i=0;i<partida.playerStats.categories.size();i++) {
					CategoryStats record = (CategoryStats)partida.playerStats.categories.get(i);
					// Copies each category into a new CategoryStats so statsList does not share
					// objects with playerStats.
					partida.statsList.add(new CategoryStats(record.id, record.name, record.won, record.lost));
				}
				partida.gamesWonTotal = partida.playerStats.gamesWon;
				partida.gamesLostTotal = partida.playerStats.gamesLost;
				partida.challengesWonTotal = partida.playerStats.challengesWon;
				partida.challengesLostTotal = partida.playerStats.challengesLost;
				partida.selectedName = partida.playerStats.nickname;
			} else {
				partida.lastResultCode = -1;
			}
			// Drops the result's reference to the JSON once its contents have been copied.
			response.response = null;
		} catch(Exception e) { e.printStackTrace(); }
	}

	// Requests the player list for the selected mode (previous rivals, friends, blocked, random or search)
	static void searchPlayers(NuevaPartida partida) {
		partida.lastResultCode = -1;
		String checksum = AppUtils.sha1(String.valueOf(System.currentTimeMillis()) + gamePrefs.playerName);
		List params = new ArrayList();
		// Chooses the action in this order: previous rivals first; then, with empty text, friends,
		// blocked or random; any non-empty text means a search. For example, showFriends true with
		// searchedText "" sends "amigos", and "ana" with every flag false sends "buscar".
		String action = partida.showPreviousRivals ? "rivalesanteriores"
				: partida.searchedText.equals("") ? partida.showFriends ? "amigos" : partida.showBlocked ? "bloqueados" : "aleatorio" : "buscar";
		// Cleared before the request, so only this call's players end up in the list.
		partida.searchResults.clear();
		try {
			// The search text goes into the "cad:" field unchanged, and an empty string is sent
			// for every list mode.
			String request = "p:" + gamePrefs.password + ";ij:" + gamePrefs.playerId + ";cad:" + partida.searchedText + ";a:" + action + ";c:" + checksum;
			String data = Crypto.encode(new Crypto().encrypt(request));
			params.add(new BasicNameValuePair("data", data));
		} catch(Exception e) { e.printStackTrace(); }
		try {
			partida.responseJson = null;
			ApiResult response = AppUtils.requestWithRetry(params, "http://www.game-server.example/trivial/invitacion_buscar.php", checksum, partida.appContext);
			partida.responseJson = response.response;
			partida.lastResultCode = response.code;
			if(partida.responseJson != null) {
				try {
					partida.serverReply = new ServerReply();
					Crypto cipher = new Crypto();
					String reply = new String(cipher.decrypt(partida.responseJson.getString("data")));
					partida.serverReply.parseReply(reply);
				} catch(Exception e) { e.printStackTrace(); }
			}
			// There are three outcomes. An accepted reply that allows searching copies its players
			// into searchResults. Any reply with searchAllowed false shows the too-many-searches
			// toast and keeps the transport code. Every other case sets -1.
			if(partida.lastResultCode == 0 && partida.serverReply.cookie.equals(checksum) && partida.serverReply.searchAllowed) {
				for(int i=0;i<partida.serverReply.players.size();i++) {
					partida.searchResults.add(partida.serverReply.players.get(i));
				}
			} else if(!partida.serverReply.searchAllowed) {
				// The toast is posted to the UI thread because this helper runs off it.
				partida.runOnUiThread(new ShowTooManySearchesToastRunnable(partida));
			} else {
				partida.lastResultCode = -1;
			}
			response.response = null;
		} catch(Exception e) { e.printStackTrace(); }
	}

	/**
	 * Asks the server to invite rivalUserId. After an accepted reply, lastResultCode holds the
	 * server's exit code; otherwise it is -1.
	 */
	static void sendInvitation(NuevaPartida partida) {
		partida.lastResultCode = -1;
		String checksum = AppUtils.sha1(String.valueOf(System.currentTimeMillis()) + gamePrefs.playerName);
		List params = new ArrayList();
		try {
			String request = "p:" + gamePrefs.password + ";ij:" + gamePrefs.playerId + ";ir:" + partida.rivalUserId + ";a:invitar;c:" + checksum;
			String data = Crypto.encode(new Crypto().encrypt(request));
			params.add(new BasicNameValuePair("data", data));
		} catch(Exception e) { e.printStackTrace(); }
		try {
			partida.responseJson = null;
			ApiResult response = AppUtils.requestWithRetry(params, "http://www.game-server.example/trivial/invitacion_nueva.php", checksum, partida.appContext);
			partida.responseJson = response.response;
			partida.lastResultCode = response.code;
			if(partida.responseJson != null) {
				try {
					partida.serverReply = new ServerReply();
					Crypto cipher = new Crypto();
					String reply = new String(cipher.decrypt(partida.responseJson.getString("data")));
					partida.serverReply.parseReply(reply);
				} catch(Exception e) { e.printStackTrace(); }
			}
			if(partida.lastResultCode == 0 && partida.serverReply.cookie.equals(checksum)) {
				partida.lastResultCode = partida.serverReply.exitCode;
			} else {
				partida.lastResultCode = -1;
			}
			response.response = null;
		} catch(Exception e) { e.printStackTrace(); }
	}

	/**
	 * Requests a game against the machine with the fixed "ii" value 0, then handles the reply the
	 * same way as sendInvitation.
	 */
	static void createMachineGame(NuevaPartida partida) {
		partida.lastResultCode = -1;
		String checksum = AppUtils.sha1(String.valueOf(System.currentTimeMillis()) + gamePrefs.playerName);
		List params = new ArrayList();
		try {
			String request = "p:" + gamePrefs.password + ";ij:" + gamePrefs.playerId + ";ii:0;a:maquina;c:" + checksum;
			String data = Crypto.encode(new Crypto().encrypt(request));
			params.add(new BasicNameValuePair("data", data));
		} catch(Exception e) { e.printStackTrace(); }
		try {
			partida.responseJson = null;
			ApiResult response = AppUtils.requestWithRetry(params, "http://www.game-server.example/trivial/partida_crea.php", checksum, partida.appContext);
			partida.responseJson = response.response;
			partida.lastResultCode = response.code;
			if(partida.responseJson != null) {
				try {
					partida.serverReply = new ServerReply();
					Crypto cipher = new Crypto();
					String reply = new String(cipher.decrypt(partida.responseJson.getString("data")));
					partida.serverReply.parseReply(reply);
				} catch(Exception e) { e.printStackTrace(); }
			}
			if(partida.lastResultCode == 0 && partida.serverReply.cookie.equals(checksum)) {
				partida.lastResultCode = partida.serverReply.exitCode;
			} else {
				partida.lastResultCode = -1;
			}
			response.response = null;
		} catch(Exception e) { e.printStackTrace(); }
	}

	// Sends the selected friendship action for the chosen rival
	static void sendFriendshipAction(NuevaPartida partida) {
		partida.lastResultCode = -1;
		String checksum = AppUtils.sha1(String.valueOf(System.currentTimeMillis()) + gamePrefs.playerName);
		List params = new ArrayList();
		try {
			// Combines rivalUserId from the player menu with selectedAction, so both must be set
			// before this runs.
			String request = "p:" + gamePrefs.password + ";ij:" + gamePrefs.playerId + ";ir:" + partida.rivalUserId + ";a:" + partida.selectedAction + ";c:" + checksum;
			String data = Crypto.encode(new Crypto().encrypt(request));
			params.add(new BasicNameValuePair("data", data));
		} catch(Exception e) { e.printStackTrace(); }
		try {
			if(partida.responseJson != null) {
				partida.responseJson = null;
			}
			ApiResult response = AppUtils.requestWithRetry(params, "http://www.game-server.example/trivial/amistad.php", checksum, partida.appContext);
			partida.responseJson = response.response;
			partida.lastResultCode = response.code;
			if(partida.responseJson != null) {
				try {
					partida.serverReply = new ServerReply();
					Crypto cipher = new Crypto();
					String reply = new String(cipher.decrypt(partida.responseJson.getString("data")));
					partida.serverReply.parseReply(reply);
				} catch(Exception e) { e.printStackTrace(); }
			}
			// Only a transport code of 0 with a matching cookie replaces the result with the
			// server's exit code; anything else leaves -1.
			if(partida.lastResultCode == 0 && partida.serverReply.cookie.equals(checksum)) {
				partida.lastResultCode = partida.serverReply.exitCode;
			} else {
				partida.lastResultCode = -1;
			}
			response.response = null;
		} catch(Exception e) { e.printStackTrace(); }
	}

	/**
	 * Posts the work to the UI thread, so background code can call this to show the progress
	 * dialog.
	 */
	static void showProgressDialog(NuevaPartida partida) {
		partida.runOnUiThread(new ShowNewGameProgressDialogRunnable(partida));
	}

	/**
	 * Dismisses the dialog directly, without posting to the UI thread. Nothing happens if dialog
	 * 12 was never created.
	 */
	static void dismissProgressDialog(NuevaPartida partida) {
		if(partida.progressDialog != null) {
			partida.progressDialog.dismiss();
		}
	}
	
	/**
	 * Back goes through finish so the result is set and references are cleared there.
	 */
	@Override
	public void onBackPressed() {
	    finish();
	}

	@Override
	public void finish() {
		setResult(RESULT_OK, new Intent());
		clearReferences();
		System.gc();
		super.finish();
	}
	
	/**
	 * Nulls widgets, lists and dialogs and cancels every stored task. cancel(false) marks a task
	 * cancelled without interrupting work already running. After this runs, statsList is null and
	 * the fields it clears are unusable until onCreate runs again.
	 */
	private void clearReferences(){
		try{
			friendsButton = null;
			blockedButton = null;
			searchButton = null;
			randomButton = null;
			machineButton = null;
			inviteButton = null;
			previousRivalsButton = null;
			
			statsOkButton = null;
			confirmYesButton = null;
			machineYesButton = null;
			confirmNoButton = null;
			machineNoButton = null;
			stateCancelButton = null;
			addFriendButton = null;
			blockPlayerButton = null;
			unblockPlayerButton = null;
			cancelFriendshipButton = null;
			machineShareButton = null;
			shareButton = null;
			
			helpOkButton = null;
			
			// Each element is nulled before clearing, and then the list itself is released.
			if(statsList != null) {
				for(int i=0;i<statsList.size();i++) {
					statsList.set(i, null);
				}
				statsList.clear();
				statsList = null;
			}
			dialogBuilder = null;
			
			statsDialog = null;
			machineDialog = null;
			confirmDialog = null;
			stateDialog = null;
			helpDialog = null;
			
			progressDialog = null;
			
			if(searchTask != null) {
				searchTask.cancel(false);
				searchTask = null;
			}
			
			if(machineGameTask != null) {
				machineGameTask.cancel(false);
				machineGameTask = null;
			}
			if(previousRivalsTask != null) {
				previousRivalsTask.cancel(false);
				previousRivalsTask = null;
			}
			if(invitationTask != null) {
				invitationTask.cancel(false);
				invitationTask = null;
			}
			if(friendshipTask != null) {
				friendshipTask.cancel(false);
				friendshipTask = null;
			}
			
			// Empties the stats categories before dropping the parsed stats object.
			if(playerStats != null) {
				playerStats.clearCategories();
				playerStats = null;
			}
			
			// Nulls each player slot, empties the list and sets hasPlayers to false on the last
			// reply before dropping it.
			if(serverReply != null) {
				ServerReply reply = serverReply;
				if(reply.players.size() > 0 && reply.players != null) {
					for(int i=0;i<reply.players.size();i++) {
						reply.players.set(i, null);
					}
				}
				reply.players.clear();
				reply.hasPlayers = false;
				serverReply = null;
			}
			
			responseJson = null;
			
		} catch(Exception e) { e.printStackTrace(); }
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		View root = findViewById(R.id.rlNP);
		AppUtils.recycleViews(root);
		System.gc();
	}

}
