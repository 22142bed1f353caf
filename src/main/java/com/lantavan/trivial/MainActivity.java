/*
 * Runs the main screen of a trivia game client. Until a player is stored in the session it shows
 * the sign-up and recover buttons; after that it shows a list of invitations, active games and
 * finished games loaded from a server. Background tasks and listener classes call the static
 * helpers here. Each helper builds a "key:value;" payload, encrypts it with Crypto, posts it
 * through AppUtils.requestWithRetry, then decrypts the reply. It accepts the reply only when the
 * status code is 0 and the server echoes the check hash that was sent. Results go into shared
 * fields (requestStatus, items, statsRows, boardSquares, gameId) that the callers read back.
 * Dialogs are built once in onCreateDialog and refilled in onPrepareDialog before each showing.
 */
package com.lantavan.trivial;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import com.google.android.gcm.GCMRegistrar;

public class MainActivity extends FragmentActivity {
	
	// Identificadores de los dialogos
	static final int GAME_INVITA_SN = 2;
	/**
	 * Each id selects one case in both onCreateDialog and onPrepareDialog, so the values only need
	 * to differ from one another; the ones without private stay visible to other classes in the
	 * package, which can pass them to showDialog.
	 */
	static final int GAME_CANCEL_CHALLENGE_SN = 3;
	static final int GAME_CANCEL_SN = 4;
	static final int PLAYER_STATS = 7;
	static final int PROGRESS = 12;
	static final int SPLASH = 13;
	static final int GAME_REMOVE_SN = 14;
	private static final int GAME_REMOVE_CANCELLED_SN = 15;
	static final int GAME_HELP = 22;
	private static final int GAME_ABOUT = 23;
	private static final int GAME_RATING = 24;
	private static final int DYNAMIC_UPDATE = 25;
	static final int MESSAGING = 26;
	
	// Espacio de ancho cero que precede a los textos
	private static final String Zws = "\u200b";
	
	/**
	 * Last GCM registration id accepted by registerDevice; it is set to null when GCMRegistrar
	 * returned an empty id, so the next registerDevice call sees it as missing and runs the
	 * registration task again.
	 */
	public static String regId;
	/**
	 * Filled from the default Display in onCreate; static so that the static loadGameList can pass
	 * them to AppUtils.positionMarkers when the board markers are recomputed.
	 */
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Replaced on every onCreate; the static request helpers read playerName, password, playerId
	 * and boardVersion from it, and loadGameList writes boardVersion back and calls save().
	 */
	public static GamePreferences session;
	/**
	 * True between onStart and onStop; static and non-private, so code outside this activity can
	 * read whether the main screen is showing.
	 */
	public static boolean inForeground = false;
	/**
	 * Taken from the "notificacion" int extra in handleIntent and left unchanged when an intent
	 * lacks it; -1 means none was received.
	 */
	private static int notificationId = -1;
	private static String notificationMessage = "";
	private static String notificationTitle = "";
	
	private static long notSeq = -1;
	/**
	 * Text shown by the MESSAGING dialog; handleIntent fills it from the "nuevasNotTxt" preference
	 * with every ';' turned into a line break, and onPrepareDialog copies it into txtMensajeM.
	 */
	static String pendingNewsText = "";
	
	//Widgets de la pantalla principal
	Button btNuevoJug, btRecuperaJug;
	ImageButton btNuevaPart;
	private ImageButton btMarcador;
	ImageButton btStats, btActualiza, btAyuda, btHistorial, btInfo1;
	ListView lvPartidas;
	TextView txtBienvenido, txtNombreJug, txtTitulo;
	ImageView imgLogo;
	
	//Widgets del dialogo de estadisticas
	private Button btOkE;
	private TableLayout tablaEstadisticasE;
	private TextView txtTituloE, txtCat1E, txtCat1GE, txtCat1PE, txtCat1PorE;
	private TextView txtCat2E, txtCat2GE, txtCat2PE, txtCat2PorE;
	private TextView txtCat3E, txtCat3GE, txtCat3PE, txtCat3PorE;
	private TextView txtCat4E, txtCat4GE, txtCat4PE, txtCat4PorE;
	private TextView txtCat5E, txtCat5GE, txtCat5PE, txtCat5PorE;
	private TextView txtRetosGE, txtRetosPE, txtRetosPorE;
	private TextView txtPartidasGE, txtPartidasPE, txtPartidasPorE;
	private TextView txtPreguntasE, txtPorcentajeE, txtPorcentajePE;
	private TextView txtRPorcentajeE, txtRetosE, txtPartidasE;

	//Widgets del dialogo de ayuda
	private TextView txtTituloAMA, txtPNuevaAMA, txtHPAMA;
	private TextView txtTEAMA, txtAAMA, txtISLAMA, txtALPAMA;
	private Button btOkAMA;
	
	//Widgets del dialogo acerca de
	private TextView txtTituloAD, txtDesParaAD, txtPorAD, txtDesarrolladoresAD;
	private ImageButton btLedAD;
	private Button btOkAD;
	
	//Widgets del dialogo de valoracion
	private TextView txtGraciasVAL, txtSiGustaVAL;
	private Button btOkVAL;
	private ImageButton btValorarVAL;
	
	//Widgets del dialogo de mensaje + ok
	private Button btOkM;
	private TextView txtMensajeM;
	private ImageButton btCompartirM;
	
	//Widgets del dialogo de actualizacion
	private TextView txtMensajeUPT;
	private Button btActualizarUPT;
	
	//Widgets del dialogo progress
	private TextView txtMensajeP;
	private ProgressBar pbP;
	
	//Widgets del dialogo splash
	private TextView txtTituloAS;
	
	//Widgets del dialogo de aceptar invitacion
	private TextView txtMensajeInvita;
	private Button btSiInvita;
	private Button btNoInvita;
	private ImageButton btCompartirInvita;
	ProgressBar pbInvita;
	
	//Widgets del dialogo de cancelar invitacion
	private TextView txtMensajeCancelaInv;
	private Button btSiCancelaInv;
	private Button btNoCancelaInv;
	private ImageButton btCompartirCancelaInv;
	ProgressBar pbCancelaInv;
	
	//Widgets del dialogo de cancelar partida
	private TextView txtMensajeCancelaPart;
	private Button btSiCancelaPart;
	private Button btNoCancelaPart;
	private ImageButton btCompartirCancelaPart;
	ProgressBar pbCancelaPart;
	
	//Widgets del dialogo de borrar partida
	private TextView txtMensajeBorra;
	private Button btSiBorra;
	private Button btNoBorra;
	private ImageButton btCompartirBorra;
	ProgressBar pbBorra;
	
	//Widgets del dialogo de borrar partidas anteriores
	private TextView txtMensajeBorraAnt;
	private Button btSiBorraAnt;
	private Button btNoBorraAnt;
	private ImageButton btCompartirBorraAnt;
	ProgressBar pbBorraAnt;
	
	//Dialogos
	Dialog inviteDialog, cancelInviteDialog, cancelGameDialog, removeDialog, removeCancelledDialog;
	Dialog statsDialog, splashDialog, ayudaDialog, acercadeDialog, valoracionDialog;
	Dialog actualizarDialog, mensajeDialog, progresoDialog;
	
	//Vistas de los dialogos
	private View inviteDialogView, cancelInviteDialogView, cancelGameDialogView, removeDialogView;
	private View removeCancelledDialogView, statsDialogView, splashDialogView, ayudaDialogView;
	private View acercadeDialogView, valoracionDialogView, actualizarDialogView, mensajeDialogView;
	private View progressDialogView;
	
	//Fuente y tamanos de texto
	private Typeface appFont;
	/**
	 * Base sizes that onCreate may multiply once by 1.5 or 1.7 according to screen height; for
	 * example a 1280-pixel-high screen turns 15.0 into 25.5 and 14.0 into 23.8.
	 */
	private float titleTextSize = 15.0f;
	private float bodyTextSize = 14.0f;
	private float smallTextSize = 12.0f;
	
	//Estadisticas del jugador
	long gamesWon;
	long gamesLost;
	long challengesWon;
	long challengesLost;
	
	/**
	 * Operation name; handleIntent, onActivityResult and the start* helpers set it before a
	 * MainRefreshTask starts, and cancelGame, removeGame, removeOldGames and cancelInvitation send
	 * it as the "a:" field of their payload.
	 */
	String action;
	
	//Status de la actividad para control de errores entre hilos
	int requestStatus = -1;
	
	//Indice de partida seleccionada
	int selectedIndex = -1;
	
	//Partida de la invitacion
	long gameId;
	
	//Objetos para recuperacion de informacion de la red
	private JsonHttpClient httpClient = new JsonHttpClient();
	
	/**
	 * Set by registerDevice and reset to null through clearRegisterTask, which lets another class
	 * release it when the task ends.
	 */
	AsyncTask mainRegisterTask;
	/**
	 * Only one list task is referenced at a time; each place that starts a new one first calls
	 * cancel(true) on the previous one, while finish() uses cancel(false).
	 */
	AsyncTask gameListTask;
	private AsyncTask statsTask;
	/**
	 * Replaced by a fresh GameList before every decrypted reply is parsed, each endpoint with its
	 * own parse method; its checkKey is what gets compared with the hash sent in the request.
	 */
	GameList gameList;
	PlayerStats playerStats;
	
	private JSONArray gamesJson = null;
	private JSONArray invitationsJson = null;
	private JSONArray activeGamesJson = null;
	private JSONArray finishedGamesJson = null;
	private JSONArray squaresJson = null;
	
	/**
	 * Index 0 holds null and the categories follow from index 1, so statsRows.get(n) lines up with
	 * the txtCatN views that onPrepareDialog fills for categories 1 to 5.
	 */
	List<CategoryStats> statsRows = new ArrayList<CategoryStats>();
	/**
	 * Flat list of section header items followed by their game rows; selectedIndex indexes into
	 * it, and cancelGame, removeGame, removeOldGames and cancelInvitation remove rows from it
	 * after a successful reply.
	 */
	List<GameItem> items = new ArrayList<GameItem>();
	JSONObject responseJson = null;
	
	Context context;
	/**
	 * Starts true and is only switched off through clearFirstRun.
	 */
	boolean firstRun = true;
	
	/**
	 * Slot 0 is null so square i from the server sits at index i + 1; with 30 squares the list
	 * reaches the size of 31 that loadGameList checks before placing markers.
	 */
	public List<Tile> boardSquares = new ArrayList<Tile>();
	public List<PlayerStyle> boardCategories = new ArrayList<PlayerStyle>();
	
	// SharedPreferences				
	SharedPreferences preferences;
	SharedPreferences.Editor prefsEditor; 
	
	//Adaptador de la lista de partidas
	GameListAdapter adapter; 

	private ConnectionChecker connectionChecker;
	/**
	 * Board version from the last list reply that carried squares; loadGameList compares it with
	 * session.boardVersion to decide whether markers must be recomputed.
	 */
	public String serverVersion;
	
	/**
	 * Copied from the latest successful list reply; newFriends is only ever set to true by
	 * loadGameList and back to false through clearNewFriends.
	 */
	boolean maintenance = false;
	boolean newFriends = false;
	/**
	 * Changes only when a result or incoming intent carries a "splash" boolean extra.
	 */
	boolean showSplash = true;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Builds the screen hidden. It scales text for tall screens, stores the screen size, and
		// starts registerDevice, which picks the logged-in or logged-out layout. It also counts
		// launches to offer the rating dialog.
		super.onCreate(savedInstanceState);
		
		setContentView(com.lantavan.trivial.R.layout.main_activity);
		context = getApplicationContext();
		
		// screen
		Display display = getWindowManager().getDefaultDisplay(); 
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		// Heights above 854 pixels scale by 1.7 and heights from 801 to 854 by 1.5; a height of
		// exactly 854 gets 1.5, and 800 or less keeps the base sizes.
		if (screenHeight > 854) {
			titleTextSize *= 1.7f;
			bodyTextSize *= 1.7f;
			smallTextSize *= 1.7f;
		} else if (screenHeight > 800) {
			titleTextSize *= 1.5f;
			bodyTextSize *= 1.5f;
			smallTextSize *= 1.5f;
		}
		
		//Fuente de la aplicacion
		appFont = Typeface.createFromAsset(getAssets(), "fonts/DIOGENES.ttf");
		
		// The list shows a copy of items, which the refresh task changes in the background; the
		// copy is taken on the UI thread with the notice.
		adapter = new GameListAdapter(this, new ArrayList<GameItem>(), true);
		
		btNuevoJug = (Button) findViewById(com.lantavan.trivial.R.id.btNuevoJugMain);
		btRecuperaJug = (Button) findViewById(com.lantavan.trivial.R.id.btRecuperaJugMain);
		btNuevaPart = (ImageButton) findViewById(com.lantavan.trivial.R.id.btNuevaPartMain);
		btActualiza = (ImageButton) findViewById(com.lantavan.trivial.R.id.btActualizaMain);
		btHistorial = (ImageButton) findViewById(com.lantavan.trivial.R.id.btHistorialMain);
		btInfo1 = (ImageButton) findViewById(com.lantavan.trivial.R.id.btInfo1Main);
		btAyuda = (ImageButton) findViewById(com.lantavan.trivial.R.id.btAyudaMain);
		btStats = (ImageButton) findViewById(com.lantavan.trivial.R.id.btEstadisticasMain);
		lvPartidas = (ListView) findViewById(com.lantavan.trivial.R.id.lvPartidasMain);
		txtBienvenido = (TextView) findViewById(com.lantavan.trivial.R.id.txtBienvenidoMain);
		txtNombreJug = (TextView) findViewById(com.lantavan.trivial.R.id.txtNombreJugMain);
		txtTitulo = (TextView) findViewById(com.lantavan.trivial.R.id.txtTituloMain);
		imgLogo = (ImageView) findViewById(com.lantavan.trivial.R.id.imgLogoMain);
		
		// These about-dialog fields are first looked up in the main layout; onCreateDialog's
		// GAME_ABOUT case later reassigns them from the dialog's own inflated view.
		txtTituloAD = (TextView) findViewById(com.lantavan.trivial.R.id.txtTituloAD);
		txtDesParaAD = (TextView) findViewById(com.lantavan.trivial.R.id.txtDesParaAD);
		txtPorAD = (TextView) findViewById(com.lantavan.trivial.R.id.txtPorAD);
		btLedAD = (ImageButton) findViewById(com.lantavan.trivial.R.id.btLEDAD);
		txtDesarrolladoresAD = (TextView) findViewById(com.lantavan.trivial.R.id.txtDesarrolladoresAD);
		
		//Seteando fuentes para las vistas de la pantalla principal
		btNuevoJug.setTypeface(appFont);
		btRecuperaJug.setTypeface(appFont);
		txtBienvenido.setTypeface(appFont);
		txtNombreJug.setTypeface(appFont);
		txtTitulo.setTypeface(appFont);
		
		
		//para esconder
		btNuevoJug.setVisibility(View.GONE);
		btNuevaPart.setVisibility(View.GONE);
		btRecuperaJug.setVisibility(View.GONE);
		btInfo1.setVisibility(View.GONE);
		btActualiza.setVisibility(View.GONE);
		btHistorial.setVisibility(View.GONE);
		btAyuda.setVisibility(View.GONE);
		btStats.setVisibility(View.GONE);
		lvPartidas.setVisibility(View.GONE);
		txtBienvenido.setVisibility(View.GONE);
		txtNombreJug.setVisibility(View.GONE);
		txtTitulo.setVisibility(View.GONE);
		imgLogo.setVisibility(View.GONE);

		// SharedPreferences
		preferences = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		
		session = new GamePreferences(context);
		
		int width = display.getWidth();
		
		//Aqui generamos los editores
		prefsEditor = preferences.edit(); 
		// Same value as screenWidth; committed at once so that other screens reading these
		// preferences see the sizes from this launch.
		prefsEditor.putInt("screenWidth", width);
		prefsEditor.putInt("screenHeight", screenHeight);
		prefsEditor.commit();
		
		// Runs before the first string lookup below, so the welcome text is resolved with the
		// Spanish locale.
		AppUtils.setSpanishLocale(context);
		
		txtBienvenido.setText(Zws + context.getResources().getString(com.lantavan.trivial.R.string.Bienvenido));
		
		connectionChecker = new ConnectionChecker(getApplicationContext());
		
		// Must stay after preferences, prefsEditor, session and connectionChecker are set, because
		// it calls handleIntent, which reads them and may start the list refresh.
		registerDevice();
		
		//Asociamos el adaptador con la lista de partidas
		lvPartidas.setAdapter(adapter);
		//Definimos el comportamiento cuando se hace clic sobre un elemento de la lista
		lvPartidas.setOnItemClickListener(new GameListItemClickListener(this));
		 
		// Buscar el numero de veces que se ha usado
	    int veces = preferences.getInt("usos", 0);
	    
	    // "usos" counts launches: 0 becomes 1, values 1 to 20 go up by one, and the launch that
	    // reads 21 (the 22nd launch) shows the rating dialog and stores -1, which stops both the
	    // counting and any further automatic showing.
	    if (veces == 0) {     
	    	prefsEditor.putInt("usos", 1);
	    	prefsEditor.commit();
	    	
	    } else if (veces > 20) {  
	    	showDialog(GAME_RATING); 
	    	prefsEditor.putInt("usos", -1);  
	    	prefsEditor.commit();
	    	
	    } else if (veces != -1){ 
	    	veces++;  
	    	prefsEditor.putInt("usos", veces);  
	    	prefsEditor.commit(); 
	    }  
	}

	
	/**
	 * Dispatches main-screen buttons by view id. Request codes 1 and 3 (and 11 from the menu) make
	 * onActivityResult restart this activity. The other codes lead to a list refresh when the
	 * child activity returns RESULT_OK.
	 */
	public void onClick(View v) {
		if (v.getId() == com.lantavan.trivial.R.id.btNuevoJugMain) {
			
			Intent newPlayerIntent = new Intent(this, NuevoJugador.class);			
			startActivityForResult(newPlayerIntent, 1);
			
		} else if (v.getId() == com.lantavan.trivial.R.id.btRecuperaJugMain) {
			
			Intent recoverPlayerIntent = new Intent(this, RecuperaJugador.class);
			startActivityForResult(recoverPlayerIntent, 3);
			
		} else if (v.getId() == com.lantavan.trivial.R.id.btNuevaPartMain) {
			
			Intent newGameIntent = new Intent(this, NuevaPartida.class);
			newGameIntent.putExtra("accion", 6);
			startActivityForResult(newGameIntent, 2);
			
		} else if (v.getId() == com.lantavan.trivial.R.id.btActualizaMain) {
			
			registerDevice();
		
		} else if (v.getId() == com.lantavan.trivial.R.id.btHistorialMain) {
			
			startActivityForResult((new Intent(this, HistorialPartidas.class)), 8);
			
		} else if (v.getId() == com.lantavan.trivial.R.id.btEstadisticasMain) {

			// Cancels with interruption any earlier stats task so statsTask references only the
			// newest one before it starts.
			if (statsTask != null) {
				statsTask.cancel(true);
			}
			statsTask = new LoadPlayerStatsTask(this);
			statsTask.execute(new String[0]);
			
		} else if (v.getId() == com.lantavan.trivial.R.id.btAyudaMain) {
			
			showDialog(GAME_HELP);
			
		} else if (v.getId() == com.lantavan.trivial.R.id.btInfo1Main) {
			
			startActivityForResult((new Intent(this, Info1.class)), 9);

		}
		
	}
	
	/**
	 * Runs on every showDialog, after onCreateDialog has built the dialog once. It resets the
	 * progress bar and share button, which an earlier use may have changed. From the optional
	 * Bundle it takes the list position ("indice") and the operation ("accion") that the
	 * yes-listeners rely on.
	 */
	@Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {	
		
		switch (id) {
			case GAME_INVITA_SN:
				txtMensajeInvita.setText(Zws + context.getResources().getString(com.lantavan.trivial.R.string.QuieresAceptarInvitacion));
				pbInvita.setVisibility(View.INVISIBLE);
				btCompartirInvita.setVisibility(View.GONE);
				action = "aceptainvitacion";
				break;
				
			case GAME_CANCEL_CHALLENGE_SN:
				pbCancelaInv.setVisibility(View.INVISIBLE);
				// With a null Bundle only the progress bar is reset, and selectedIndex keeps
				// whatever value an earlier dialog left.
				if (args != null) {
					txtMensajeCancelaInv.setText(Zws + context.getResources().getString(com.lantavan.trivial.R.string.QuieresCancelarInvitacion));
					pbCancelaInv.setVisibility(View.INVISIBLE);
					btCompartirCancelaInv.setVisibility(View.GONE);
					selectedIndex = args.getInt("indice");
				}
				break;
				
			case GAME_CANCEL_SN:
				if (args != null) {
					txtMensajeCancelaPart.setText(Zws + context.getResources().getString(com.lantavan.trivial.R.string.QuieresCancelarPartida));
					pbCancelaPart.setVisibility(View.INVISIBLE);
					btCompartirCancelaPart.setVisibility(View.GONE);
					selectedIndex = args.getInt("indice");
					action = args.getString("accion");
				}
				break;	
				
			case GAME_REMOVE_SN:
				if (args != null) {
					txtMensajeBorra.setText(Zws + context.getResources().getString(com.lantavan.trivial.R.string.QuieresBorrarPartida));
					pbBorra.setVisibility(View.INVISIBLE);
					btCompartirBorra.setVisibility(View.GONE);
					selectedIndex = args.getInt("indice");
					action = args.getString("accion");
				}
				break;
				
			case PLAYER_STATS:	
				//cambiar el texto
				txtTituloE.setText(Zws + context.getResources().getString(com.lantavan.trivial.R.string.TusEstadisticas));
				// Labels are set again on each showing, so a change of locale or resources is
				// picked up without rebuilding the dialog.
				txtCat1E.setText(Zws + context.getResources().getString(com.lantavan.trivial.R.string.Mitologia));
				txtCat2E.setText(Zws + context.getResources().getString(com.lantavan.trivial.R.string.Lengua));
				txtCat3E.setText(Zws + context.getResources().getString(com.lantavan.trivial.R.string.Teatro));
				txtCat4E.setText(Zws + context.getResources().getString(com.lantavan.trivial.R.string.VidaCotidiana));
				txtCat5E.setText(Zws + context.getResources().getString(com.lantavan.trivial.R.string.Todo));
				
				// ganadas de cada categoria
				txtCat1GE.setText(Zws + String.valueOf(statsRows.get(1).won));
				txtCat2GE.setText(Zws + String.valueOf(statsRows.get(2).won));
				txtCat3GE.setText(Zws + String.valueOf(statsRows.get(3).won));
				txtCat4GE.setText(Zws + String.valueOf(statsRows.get(4).won));
				txtCat5GE.setText(Zws + String.valueOf(statsRows.get(5).won));
				
				// perdidas de cada categoria
				txtCat1PE.setText(Zws + String.valueOf(statsRows.get(1).lost));
				txtCat2PE.setText(Zws + String.valueOf(statsRows.get(2).lost));
				txtCat3PE.setText(Zws + String.valueOf(statsRows.get(3).lost));
				txtCat4PE.setText(Zws + String.valueOf(statsRows.get(4).lost));
				txtCat5PE.setText(Zws + String.valueOf(statsRows.get(5).lost));

				// Retos ganados y perdidos
				txtRetosGE.setText(Zws + String.valueOf(this.challengesWon));
				txtRetosPE.setText(Zws + String.valueOf(this.challengesLost));	
				
				// partidas ganadas 	y perdidas
				txtPartidasGE.setText(Zws + String.valueOf(this.gamesWon));
				txtPartidasPE.setText(Zws + String.valueOf(this.gamesLost));				
				
				// porcentajes de cada categoria
				int porcentaje1 = (statsRows.get(1).won + statsRows.get(1).lost) == 0 ? 0 : (statsRows.get(1).won * 100) / (statsRows.get(1).won + statsRows.get(1).lost);
				txtCat1PorE.setText(Zws + String.valueOf(porcentaje1));
				
				int porcentaje2 = (statsRows.get(2).won + statsRows.get(2).lost) == 0 ? 0 : (statsRows.get(2).won * 100) / (statsRows.get(2).won + statsRows.get(2).lost);
				txtCat2PorE.setText(Zws + String.valueOf(porcentaje2));
				
				int porcentaje3 = (statsRows.get(3).won + statsRows.get(3).lost) == 0 ? 0 : (statsRows.get(3).won * 100) / (statsRows.get(3).won + statsRows.get(3).lost);
				txtCat3PorE.setText(Zws + String.valueOf(porcentaje3));
				
				int porcentaje4 = (statsRows.get(4).won + statsRows.get(4).lost) == 0 ? 0 : (statsRows.get(4).won * 100) / (statsRows.get(4).won + statsRows.get(4).lost);
				txtCat4PorE.setText(Zws + String.valueOf(porcentaje4));
				
				int porcentaje5 = (statsRows.get(5).won + statsRows.get(5).lost) == 0 ? 0 : (statsRows.get(5).won * 100) / (statsRows.get(5).won + statsRows.get(5).lost);
				txtCat5PorE.setText(Zws + String.valueOf(porcentaje5));
				
				// Porcentaje de retos ganados y perdidos
				int porcentajeRetos = (this.challengesWon + this.challengesLost) == 0 ? 0 : (int) ((this.challengesWon * 100) / (this.challengesWon + this.challengesLost));
				txtRetosPorE.setText(Zws + String.valueOf(porcentajeRetos));	

				// Porcentaje de partidas ganadas y perdidas
				int porcentajePartidas = (this.gamesWon + this.gamesLost) == 0 ? 0 : (int) ((this.gamesWon * 100) / (this.gamesWon + this.gamesLost));
				txtPartidasPorE.setText(Zws + String.valueOf(porcentajePartidas));
				
				break;
			case PROGRESS:				
				break;
			case GAME_HELP:
				break;
			case GAME_REMOVE_CANCELLED_SN:
				if (args != null) {
					txtMensajeBorraAnt.setText(Zws + context.getResources().getString(com.lantavan.trivial.R.string.QuieresBorrarPartidasAnteriores));
					pbBorraAnt.setVisibility(View.INVISIBLE);
					btCompartirBorraAnt.setVisibility(View.GONE);
					action = args.getString("accion");
				}
				break;		
			
			case MESSAGING:
				btCompartirM.setVisibility(View.GONE);
				txtMensajeM.setText(pendingNewsText);
				break;
			
			default:
				break;
		}
	}
	
	/**
	 * Called once for each id the first time it is shown; the dialog is then reused, so
	 * per-showing text belongs in onPrepareDialog. Any id without a case returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result = null;

		switch (id) {
			// The five yes/no confirmations share the dialogo_msg_sino layout, but each inflates
			// its own copy, so their widget fields point to separate view instances.
			case GAME_INVITA_SN:
				LayoutInflater inviteInflater = LayoutInflater.from(this);
				inviteDialogView = inviteInflater.inflate(com.lantavan.trivial.R.layout.dialogo_msg_sino, null);
				inviteDialog = new Dialog(MainActivity.this, com.lantavan.trivial.R.style.Theme_CustomDialog);
				inviteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				inviteDialog.setContentView(inviteDialogView);
				
				txtMensajeInvita = (TextView) inviteDialogView.findViewById(com.lantavan.trivial.R.id.txtMensajeMsgSN);			
				btSiInvita = (Button) inviteDialogView.findViewById(com.lantavan.trivial.R.id.btSiMsgSN);
				btNoInvita = (Button) inviteDialogView.findViewById(com.lantavan.trivial.R.id.btNoMsgSN);
				btCompartirInvita = (ImageButton) inviteDialogView.findViewById(com.lantavan.trivial.R.id.btCompartirSN);
				pbInvita = (ProgressBar) inviteDialogView.findViewById(com.lantavan.trivial.R.id.pbMsgSN);
				
				pbInvita.setVisibility(View.INVISIBLE);
				btCompartirInvita.setVisibility(View.GONE);
				
				txtMensajeInvita.setText(Zws + context.getResources().getString(com.lantavan.trivial.R.string.QuieresAceptarInvitacion));
								
				txtMensajeInvita.setTypeface(appFont);
				btSiInvita.setTypeface(appFont);
				btNoInvita.setTypeface(appFont);
				
				// The listeners get this activity so they can reach its fields and the static
				// start* helpers.
				btSiInvita.setOnClickListener(new InviteYesClickListener(this));
				btNoInvita.setOnClickListener(new DismissInviteDialogClickListener(this));
				result = inviteDialog;
				break;
			
			case GAME_CANCEL_CHALLENGE_SN:
				LayoutInflater cancelInviteInflater = LayoutInflater.from(this);
				cancelInviteDialogView = cancelInviteInflater.inflate(com.lantavan.trivial.R.layout.dialogo_msg_sino, null);
				cancelInviteDialog = new Dialog(MainActivity.this, com.lantavan.trivial.R.style.Theme_CustomDialog);
				cancelInviteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				cancelInviteDialog.setContentView(cancelInviteDialogView);
				
				txtMensajeCancelaInv = (TextView) cancelInviteDialogView.findViewById(com.lantavan.trivial.R.id.txtMensajeMsgSN);			
				btSiCancelaInv = (Button) cancelInviteDialogView.findViewById(com.lantavan.trivial.R.id.btSiMsgSN);
				btNoCancelaInv = (Button) cancelInviteDialogView.findViewById(com.lantavan.trivial.R.id.btNoMsgSN);
				btCompartirCancelaInv = (ImageButton) cancelInviteDialogView.findViewById(com.lantavan.trivial.R.id.btCompartirSN);
				pbCancelaInv = (ProgressBar) cancelInviteDialogView.findViewById(com.lantavan.trivial.R.id.pbMsgSN);
				
				pbCancelaInv.setVisibility(View.INVISIBLE);
				btCompartirCancelaInv.setVisibility(View.GONE);
				
				txtMensajeCancelaInv.setText(Zws + context.getResources().getString(com.lantavan.trivial.R.string.QuieresCancelarInvitacion));
								
				txtMensajeCancelaInv.setTypeface(appFont);
				btSiCancelaInv.setTypeface(appFont);
				btNoCancelaInv.setTypeface(appFont);

				btSiCancelaInv.setOnClickListener(new CancelInviteYesClickListener(this));
				btNoCancelaInv.setOnClickListener(new DismissCancelInviteDialogClickListener(this));
				result = cancelInviteDialog;
				break;
			
			case GAME_CANCEL_SN:
				LayoutInflater cancelGameInflater = LayoutInflater.from(this);
				cancelGameDialogView = cancelGameInflater.inflate(com.lantavan.trivial.R.layout.dialogo_msg_sino, null);
				cancelGameDialog = new Dialog(MainActivity.this, com.lantavan.trivial.R.style.Theme_CustomDialog);
				cancelGameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				cancelGameDialog.setContentView(cancelGameDialogView);
				
				txtMensajeCancelaPart = (TextView) cancelGameDialogView.findViewById(com.lantavan.trivial.R.id.txtMensajeMsgSN);			
				btSiCancelaPart = (Button) cancelGameDialogView.findViewById(com.lantavan.trivial.R.id.btSiMsgSN);
				btNoCancelaPart = (Button) cancelGameDialogView.findViewById(com.lantavan.trivial.R.id.btNoMsgSN);
				btCompartirCancelaPart = (ImageButton) cancelGameDialogView.findViewById(com.lantavan.trivial.R.id.btCompartirSN);
				pbCancelaPart = (ProgressBar) cancelGameDialogView.findViewById(com.lantavan.trivial.R.id.pbMsgSN);
				
				pbCancelaPart.setVisibility(View.INVISIBLE);
				btCompartirCancelaPart.setVisibility(View.GONE);
				
				txtMensajeCancelaPart.setText(Zws + context.getResources().getString(com.lantavan.trivial.R.string.QuieresCancelarPartida));
								
				txtMensajeCancelaPart.setTypeface(appFont);
				btSiCancelaPart.setTypeface(appFont);
				btNoCancelaPart.setTypeface(appFont);
				
				btSiCancelaPart.setOnClickListener(new CancelGameYesClickListener(this));
				btNoCancelaPart.setOnClickListener(new DismissCancelGameDialogClickListener(this));
				result = cancelGameDialog;
				break;
			
			case GAME_REMOVE_SN:
				LayoutInflater removeInflater = LayoutInflater.from(this);
				removeDialogView = removeInflater.inflate(com.lantavan.trivial.R.layout.dialogo_msg_sino, null);
				removeDialog = new Dialog(MainActivity.this, com.lantavan.trivial.R.style.Theme_CustomDialog);
				removeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				removeDialog.setContentView(removeDialogView);
				
				txtMensajeBorra = (TextView) removeDialogView.findViewById(com.lantavan.trivial.R.id.txtMensajeMsgSN);
				btSiBorra = (Button) removeDialogView.findViewById(com.lantavan.trivial.R.id.btSiMsgSN);
				btNoBorra = (Button) removeDialogView.findViewById(com.lantavan.trivial.R.id.btNoMsgSN);
				btCompartirBorra = (ImageButton) removeDialogView.findViewById(com.lantavan.trivial.R.id.btCompartirSN);
				pbBorra = (ProgressBar) removeDialogView.findViewById(com.lantavan.trivial.R.id.pbMsgSN);
				
				pbBorra.setVisibility(View.INVISIBLE);
				btCompartirBorra.setVisibility(View.GONE);
				
				txtMensajeBorra.setText(Zws + context.getResources().getString(com.lantavan.trivial.R.string.QuieresBorrarPartida));
								
				txtMensajeBorra.setTypeface(appFont);
				btSiBorra.setTypeface(appFont);
				btNoBorra.setTypeface(appFont);
				
				// Confirming runs DeleteConfirmClickListener, which works on the selectedIndex and
				// action that onPrepareDialog took from the Bundle.
				btSiBorra.setOnClickListener(new DeleteConfirmClickListener(this));
				btNoBorra.setOnClickListener(new DismissDeleteDialogClickListener(this));
				result = removeDialog;
				break;
				
			case GAME_REMOVE_CANCELLED_SN:
				LayoutInflater removeCancelledInflater = LayoutInflater.from(this);
				removeCancelledDialogView = removeCancelledInflater.inflate(com.lantavan.trivial.R.layout.dialogo_msg_sino, null);
				removeCancelledDialog = new Dialog(MainActivity.this, com.lantavan.trivial.R.style.Theme_CustomDialog);
				removeCancelledDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				removeCancelledDialog.setContentView(removeCancelledDialogView);
				
				txtMensajeBorraAnt = (TextView) removeCancelledDialogView.findViewById(com.lantavan.trivial.R.id.txtMensajeMsgSN);
				btSiBorraAnt = (Button) removeCancelledDialogView.findViewById(com.lantavan.trivial.R.id.btSiMsgSN);
				btNoBorraAnt = (Button) removeCancelledDialogView.findViewById(com.lantavan.trivial.R.id.btNoMsgSN);
				btCompartirBorraAnt = (ImageButton) removeCancelledDialogView.findViewById(com.lantavan.trivial.R.id.btCompartirSN);
				pbBorraAnt = (ProgressBar) removeCancelledDialogView.findViewById(com.lantavan.trivial.R.id.pbMsgSN);
				
				pbBorraAnt.setVisibility(View.INVISIBLE);
				btCompartirBorraAnt.setVisibility(View.GONE);
				
				txtMensajeBorraAnt.setText(Zws + context.getResources().getString(com.lantavan.trivial.R.string.QuieresBorrarPartidasAnteriores));
								
				txtMensajeBorraAnt.setTypeface(appFont);
				btSiBorraAnt.setTypeface(appFont);
				btNoBorraAnt.setTypeface(appFont);
				
				btSiBorraAnt.setOnClickListener(new RemoveOldGamesYesClickListener(this));
				btNoBorraAnt.setOnClickListener(new DismissRemoveOldGamesDialogClickListener(this));
				result = removeCancelledDialog;
				break;
				
			case PLAYER_STATS:		
				LayoutInflater statsInflater = LayoutInflater.from(this);
				// The stats dialog only wires its views here; every number is written in
				// onPrepareDialog from statsRows and the four totals.
				statsDialogView = statsInflater.inflate(com.lantavan.trivial.R.layout.dialogo_estadisticas_jugador, null);
				
				statsDialog = new Dialog(MainActivity.this, com.lantavan.trivial.R.style.Theme_CustomDialog);
				statsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				statsDialog.setContentView(statsDialogView);
				
				btOkE = (Button) statsDialogView.findViewById(com.lantavan.trivial.R.id.btOkE);
				
				tablaEstadisticasE = (TableLayout) statsDialogView.findViewById(com.lantavan.trivial.R.id.tablaEstadisticasE);
			
				txtTituloE = (TextView) statsDialogView.findViewById(com.lantavan.trivial.R.id.txtTituloE);
				txtCat1E = (TextView) statsDialogView.findViewById(com.lantavan.trivial.R.id.txtCat1E);
				txtCat2E= (TextView) statsDialogView.findViewById(com.lantavan.trivial.R.id.txtCat2E);
				txtCat3E = (TextView) statsDialogView.findViewById(com.lantavan.trivial.R.id.txtCat3E);
				txtCat4E = (TextView) statsDialogView.findViewById(com.lantavan.trivial.R.id.txtCat4E);
				txtCat5E = (TextView) statsDialogView.findViewById(com.lantavan.trivial.R.id.txtCat5E);
				
				// ganadas de cada categoria
				txtCat1GE = (TextView) statsDialogView.findViewById(com.lantavan.trivial.R.id.txtCat1GE);
				txtCat2GE = (TextView) statsDialogView.findViewById(com.lantavan.trivial.R.id.txtCat2GE);
				txtCat3GE = (TextView) statsDialogView.findViewById(com.lantavan.trivial.R.id.txtCat3GE);
				txtCat4GE = (TextView) statsDialogView.findViewById(com.lantavan.trivial.R.id.txtCat4GE);
				txtCat5GE = (TextView) statsDialogView.findViewById(com.lantavan.trivial.R.id.txtCat5GE);
				
				// perdidas de cada categoria
				txtCat1PE = (TextView) statsDialogView.findViewById(com.lantavan.trivial.R.id.txtCat1PE);
				txtCat2PE = (TextView) statsDialogView.findViewById(com.lantavan.trivial.R.id.txtCat2PE);
				txtCat3PE = (TextView) statsDialogView.findViewById(com.lantavan.trivial.R.id.txtCat3PE);
				txtCat4PE = (TextView) statsDialogView.findViewById(com.lantavan.trivial.R.id.txtCat4PE);
				txtCat5PE = (TextView) statsDialogView.findViewById(com.lantavan.trivial.R.id.txtCat5PE);

				// Retos ganados y perdidos
				txtRetosGE = (TextView) statsDialogView.findViewById(com.lantavan.trivial.R.id.txtRetosGE);
				txtRetosPE = (TextView) statsDialogView.findViewById(com.lantavan.trivial.R.id.txtRetosPE);
						
				// partidas ganadas 	y perdidas
				txtPartidasGE = (TextView) statsDialogView.findViewById(com.lantavan.trivial.R.id.txtPartidasGE);
				txtPartidasPE = (TextView) statsDialogView.findViewById(com.lantavan.trivial.R.id.txtPartidasPE);
				
				// texto derecho
				txtCat1PorE = (TextView) statsDialogView.findViewById(com.lantavan.trivial.R.id.txtCat1PorE);
				txtCat2PorE = (TextView) statsDialogView.findViewById(com.lantavan.trivial.R.id.txtCat2PorE);
				txtCat3PorE = (TextView) statsDialogView.findViewById(com.lantavan.trivial.R.id.txtCat3PorE);
				txtCat4PorE = (TextView) statsDialogView.findViewById(com.lantavan.trivial.R.id.txtCat4PorE);
				txtCat5PorE = (TextView) statsDialogView.findViewById(com.lantavan.trivial.R.id.txtCat5PorE);
				txtRetosPorE = (TextView) statsDialogView.findViewById(com.lantavan.trivial.R.id.txtRetosPorE);
				txtPartidasPorE = (TextView) statsDialogView.findViewById(com.lantavan.trivial.R.id.txtPartidasPorE);
				
				txtPreguntasE = (TextView) statsDialogView.findViewById(com.lantavan.trivial.R.id.txtPreguntasE);
				txtPorcentajeE = (TextView) statsDialogView.findViewById(com.lantavan.trivial.R.id.txtPorcentajeE);
				txtPorcentajePE = (TextView) statsDialogView.findViewById(com.lantavan.trivial.R.id.txtPorcentajePE);
				txtRPorcentajeE = (TextView) statsDialogView.findViewById(com.lantavan.trivial.R.id.txtRPorcentajeE);
				txtRetosE = (TextView) statsDialogView.findViewById(com.lantavan.trivial.R.id.txtRetosE);
				txtPartidasE = (TextView) statsDialogView.findViewById(com.lantavan.trivial.R.id.txtPartidasE);

				//cambiar la fuente
				btOkE.setTypeface(appFont);
				txtTituloE.setTypeface(appFont);
				txtCat1E.setTypeface(appFont);
				txtCat2E.setTypeface(appFont);
				txtCat3E.setTypeface(appFont);
				txtCat4E.setTypeface(appFont);
				txtCat5E.setTypeface(appFont);
				
				// ganadas de cada categoria
				txtCat1GE.setTypeface(appFont);
				txtCat2GE.setTypeface(appFont);
				txtCat3GE.setTypeface(appFont);
				txtCat4GE.setTypeface(appFont);
				txtCat5GE.setTypeface(appFont);
				
				// perdidas de cada categoria
				txtCat1PE.setTypeface(appFont);
				txtCat2PE.setTypeface(appFont);
				txtCat3PE.setTypeface(appFont);
				txtCat4PE.setTypeface(appFont);
				txtCat5PE.setTypeface(appFont);
				 
				// Retos ganados y perdidos
				txtRetosGE.setTypeface(appFont);
				txtRetosPE.setTypeface(appFont);	
						
				// partidas ganadas 	y perdidas
				txtPartidasGE.setTypeface(appFont);
				txtPartidasPE.setTypeface(appFont);				
						
				// porcentajes de cada categoria
				txtCat1PorE.setTypeface(appFont);
				txtCat2PorE.setTypeface(appFont);
				txtCat3PorE.setTypeface(appFont);
				txtCat4PorE.setTypeface(appFont);
				txtCat5PorE.setTypeface(appFont);
						
				// Porcentaje de retos ganados y perdidos
				txtRetosPorE.setTypeface(appFont);

				// Porcentaje de partidas ganadas y perdidas
				txtPartidasPorE.setTypeface(appFont);
						
				txtPreguntasE.setTypeface(appFont);
				txtPorcentajeE.setTypeface(appFont);
				txtPorcentajePE.setTypeface(appFont);
				txtRPorcentajeE.setTypeface(appFont);
				txtRetosE.setTypeface(appFont);
				txtPartidasE.setTypeface(appFont);
				
				// estirar las columnas de la tabla
				tablaEstadisticasE.setColumnStretchable(0, true);
				tablaEstadisticasE.setColumnStretchable(1, true);
				tablaEstadisticasE.setColumnStretchable(2, true);
				
				tablaEstadisticasE.setPadding(10, 10, 10, 10);
				
				btOkE.setOnClickListener(new DismissStatsDialogClickListener(this));
				statsDialog.setCancelable(true);
				result = statsDialog;
				break;
				
			case GAME_HELP:
				LayoutInflater ayudaInflater = LayoutInflater.from(this);
				ayudaDialogView = ayudaInflater.inflate(com.lantavan.trivial.R.layout.dialogo_ayuda_main_activity, null);
				
				ayudaDialog = new Dialog(MainActivity.this, com.lantavan.trivial.R.style.Theme_CustomDialog);
				ayudaDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				ayudaDialog.setContentView(ayudaDialogView);
				
				txtTituloAMA = (TextView) ayudaDialogView.findViewById(com.lantavan.trivial.R.id.txtTituloAMA);
				txtPNuevaAMA = (TextView) ayudaDialogView.findViewById(com.lantavan.trivial.R.id.txtPNuevaAMA);
				txtHPAMA = (TextView) ayudaDialogView.findViewById(com.lantavan.trivial.R.id.txtHPAMA);
				txtTEAMA = (TextView) ayudaDialogView.findViewById(com.lantavan.trivial.R.id.txtTEAMA);
				txtAAMA = (TextView) ayudaDialogView.findViewById(com.lantavan.trivial.R.id.txtAAMA);
				txtISLAMA = (TextView) ayudaDialogView.findViewById(com.lantavan.trivial.R.id.txtISLAMA);
				txtALPAMA = (TextView) ayudaDialogView.findViewById(com.lantavan.trivial.R.id.txtALPAMA);
				btOkAMA = (Button) ayudaDialogView.findViewById(com.lantavan.trivial.R.id.btOkAMA);
		
				txtTituloAMA.setTypeface(appFont);
				txtPNuevaAMA.setTypeface(appFont);
				txtHPAMA.setTypeface(appFont);
				txtTEAMA.setTypeface(appFont);
				txtAAMA.setTypeface(appFont);
				txtISLAMA.setTypeface(appFont);
				txtALPAMA.setTypeface(appFont);
				btOkAMA.setTypeface(appFont);
				
				btOkAMA.setOnClickListener(new HelpDismissClickListener(this));
				ayudaDialog.setOnKeyListener(new HelpKeyListener(this));
				ayudaDialog.setCancelable(true);
				result = ayudaDialog;
				break;
				
			case GAME_ABOUT:
				LayoutInflater acercadeInflater = LayoutInflater.from(this);
				acercadeDialogView = acercadeInflater.inflate(com.lantavan.trivial.R.layout.dialogo_acercade, null);
				
				acercadeDialog = new Dialog(MainActivity.this, com.lantavan.trivial.R.style.Theme_CustomDialog);
				acercadeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				acercadeDialog.setContentView(acercadeDialogView);
				
				// These assignments replace the references taken from the main layout in onCreate
				// with the views inside the about dialog.
				txtTituloAD = (TextView) acercadeDialogView.findViewById(com.lantavan.trivial.R.id.txtTituloAD);
				txtDesParaAD = (TextView) acercadeDialogView.findViewById(com.lantavan.trivial.R.id.txtDesParaAD);
				txtPorAD = (TextView) acercadeDialogView.findViewById(com.lantavan.trivial.R.id.txtPorAD);
				btLedAD = (ImageButton) acercadeDialogView.findViewById(com.lantavan.trivial.R.id.btLEDAD);
				txtDesarrolladoresAD = (TextView) acercadeDialogView.findViewById(com.lantavan.trivial.R.id.txtDesarrolladoresAD);
				
				btOkAD = (Button) acercadeDialogView.findViewById(com.lantavan.trivial.R.id.btOkAD);
		
				txtTituloAD.setTypeface(appFont);
				txtDesParaAD.setTypeface(appFont);
				txtPorAD.setTypeface(appFont);
				txtDesarrolladoresAD.setTypeface(appFont);
				btOkAD.setTypeface(appFont);
				
				btOkAD.setOnClickListener(new DismissAboutDialogClickListener(this));
				acercadeDialog.setOnKeyListener(new DismissAboutDialogKeyListener(this));
				btLedAD.setOnClickListener(new LedClickListener(this));
				acercadeDialog.setCancelable(true);
				result = acercadeDialog;
				break;
			
			case GAME_RATING:
				LayoutInflater valoracionInflater = LayoutInflater.from(this);
				valoracionDialogView = valoracionInflater.inflate(com.lantavan.trivial.R.layout.dialogo_valoracion, null);
				
				valoracionDialog = new Dialog(MainActivity.this, com.lantavan.trivial.R.style.Theme_CustomDialog);
				valoracionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				valoracionDialog.setContentView(valoracionDialogView);
				
				txtGraciasVAL = (TextView) valoracionDialogView.findViewById(com.lantavan.trivial.R.id.txtGraciasVAL);
				txtSiGustaVAL = (TextView) valoracionDialogView.findViewById(com.lantavan.trivial.R.id.txtSiGustaVAL);
				btValorarVAL = (ImageButton) valoracionDialogView.findViewById(com.lantavan.trivial.R.id.btValorarVAL);
				btOkVAL = (Button) valoracionDialogView.findViewById(com.lantavan.trivial.R.id.btOkVAL);

				txtGraciasVAL.setTypeface(appFont);
				txtSiGustaVAL.setTypeface(appFont);
				btOkVAL.setTypeface(appFont);
				
				btOkVAL.setOnClickListener(new DismissRatingDialogClickListener(this));
				valoracionDialog.setOnKeyListener(new DismissRatingDialogKeyListener(this));
				// The rate button and the OK button have separate listeners; the key listener
				// covers key presses while the dialog is open.
				btValorarVAL.setOnClickListener(new RatingClickListener(this));
	
				valoracionDialog.setCancelable(true);
				result = valoracionDialog;
				break;
				
			case DYNAMIC_UPDATE:
				LayoutInflater actualizarInflater = LayoutInflater.from(this);
				actualizarDialogView = actualizarInflater.inflate(com.lantavan.trivial.R.layout.dialogo_actualizar_app, null);
				
				actualizarDialog = new Dialog(MainActivity.this, com.lantavan.trivial.R.style.Theme_CustomDialog);
				actualizarDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				actualizarDialog.setContentView(actualizarDialogView);
				
				txtMensajeUPT = (TextView) actualizarDialogView.findViewById(com.lantavan.trivial.R.id.txtMensajeUPT);
				btActualizarUPT = (Button) actualizarDialogView.findViewById(com.lantavan.trivial.R.id.btActualizarUPT);
		
				txtMensajeUPT.setTypeface(appFont);
				btActualizarUPT.setTypeface(appFont);
				
				// The update dialog is shown from handleIntent when the "update" preference is
				// present.
				btActualizarUPT.setOnClickListener(new UpdateClickListener(this));
				actualizarDialog.setOnKeyListener(new DismissUpdateDialogKeyListener(this));
				actualizarDialog.setCancelable(true);
				result = actualizarDialog;
				break;
				
			case MESSAGING:
				LayoutInflater mensajeInflater = LayoutInflater.from(this);
				mensajeDialogView = mensajeInflater.inflate(com.lantavan.trivial.R.layout.dialogo_msg_ok, null);
				
				mensajeDialog = new Dialog(MainActivity.this, com.lantavan.trivial.R.style.Theme_CustomDialog);
				mensajeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mensajeDialog.setContentView(mensajeDialogView);
				
				txtMensajeM = (TextView) mensajeDialogView.findViewById(com.lantavan.trivial.R.id.txtMensajePM);
				btOkM = (Button) mensajeDialogView.findViewById(com.lantavan.trivial.R.id.btOkPM);
				btCompartirM = (ImageButton) mensajeDialogView.findViewById(com.lantavan.trivial.R.id.btCompartirPM);
		
				txtMensajeM.setTypeface(appFont);
				btOkM.setTypeface(appFont);
				
				btOkM.setOnClickListener(new DismissMessageDialogClickListener(this));
				mensajeDialog.setOnKeyListener(new DismissMessageDialogKeyListener(this));
				mensajeDialog.setCancelable(true);
				result = mensajeDialog;
				break;
			
			// Unlike most dialogs here it never calls setCancelable, so keys reach
			// ProgressDialogKeyListener; dismissProgress closes it.
			case PROGRESS:
				LayoutInflater progresoInflater = LayoutInflater.from(this);
				progressDialogView = progresoInflater.inflate(com.lantavan.trivial.R.layout.dialogo_progreso, null);
				
				progresoDialog = new Dialog(MainActivity.this, com.lantavan.trivial.R.style.Theme_CustomDialog);
				progresoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progresoDialog.setContentView(progressDialogView);
				
				txtMensajeP = (TextView) progressDialogView.findViewById(com.lantavan.trivial.R.id.txtMensajeProg);
				pbP = (ProgressBar) progressDialogView.findViewById(com.lantavan.trivial.R.id.pbProg);
		
				txtMensajeP.setTypeface(appFont);
				
				progresoDialog.setOnKeyListener(new ProgressDialogKeyListener(this));
				result = progresoDialog;
				break;
				
			case SPLASH:
				LayoutInflater splashInflater = LayoutInflater.from(this);
				splashDialogView = splashInflater.inflate(com.lantavan.trivial.R.layout.dialogo_splash, null);
				
				splashDialog = new Dialog(MainActivity.this, com.lantavan.trivial.R.style.Theme_CustomDialog);
				splashDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				splashDialog.setContentView(splashDialogView);
				
				txtTituloAS = (TextView) splashDialogView.findViewById(com.lantavan.trivial.R.id.txtTituloSpl);
				// The title is set once at creation, since onPrepareDialog has no SPLASH case.
				txtTituloAS.setText(Zws + context.getResources().getString(com.lantavan.trivial.R.string.tituloApp));
		
				txtTituloAS.setTypeface(appFont);
				
				splashDialog.setOnKeyListener(new SplashBackKeyListener(this));
				result = splashDialog;
				break;	
				
			default:
				break;
		}
	
		return result;
	}
	
	/**
	 * These static helpers take the activity as an argument so task and listener classes can reset
	 * its fields without touching them directly.
	 */
	static void clearRegisterTask(MainActivity activity) {
		activity.mainRegisterTask = null;
	}
	
	static void clearFirstRun(MainActivity activity) {
		activity.firstRun = false;
	}
	
	static void clearNewFriends(MainActivity activity) {
		activity.newFriends = false;
	}
	
	// Lanza la tarea de aceptar invitacion
	static void startAcceptInvitation(MainActivity activity) {
		// Each start helper sets action, cancels any running list task with interruption, and
		// starts a fresh MainRefreshTask, so only the most recent operation keeps a reference in
		// gameListTask.
		activity.action = "aceptainvitacion";
		if (activity.gameListTask != null) {
			activity.gameListTask.cancel(true);
		}
		activity.gameListTask = new MainRefreshTask(activity);
		activity.gameListTask.execute(new String[0]);
	}
	
	// Lanza la tarea de cancelar invitacion
	static void startCancelInvitation(MainActivity activity) {
		activity.action = "cancelainvitacion";
		if (activity.gameListTask != null) {
			activity.gameListTask.cancel(true);
		}
		activity.gameListTask = new MainRefreshTask(activity);
		activity.gameListTask.execute(new String[0]);
	}
	
	// Lanza la tarea de cancelar partida
	static void startCancelGame(MainActivity activity) {
		// Overwrites the "accion" value that onPrepareDialog copied from the Bundle, so the server
		// always receives "cancelapartida" from this path.
		activity.action = "cancelapartida";
		if (activity.gameListTask != null) {
			activity.gameListTask.cancel(true);
		}
		activity.gameListTask = new MainRefreshTask(activity);
		activity.gameListTask.execute(new String[0]);
	}
	
	// Lanza la tarea de borrar partida
	static void startRemoveGame(MainActivity activity) {
		activity.action = "borrapartida";
		if (activity.gameListTask != null) {
			activity.gameListTask.cancel(true);
		}
		activity.gameListTask = new MainRefreshTask(activity);
		activity.gameListTask.execute(new String[0]);
	}
	
	// Recupera del servidor las estadisticas del jugador
	static void loadPlayerStats(MainActivity activity) {
		// requestStatus starts at -1, so any exception before the reply leaves a failure. The
		// check value, sha1 of the current millisecond time plus the player name, is a one-off
		// token the server must send back.
		activity.requestStatus = -1;
		String check = AppUtils.sha1(String.valueOf(System.currentTimeMillis()) + session.playerName);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		activity.statsRows.clear();
		try {
			// Payload format is "p:password;ij:id;ir:id;a:jugador;c:check", with the player id
			// sent in both ij and ir; if encryption throws, params stays empty and the request is
			// still sent.
			String data = "p:" + session.password + ";ij:" + session.playerId + ";ir:" + session.playerId + ";a:jugador;c:" + check;
			String encoded = Crypto.encode(new Crypto().encrypt(data));
			params.add(new BasicNameValuePair("data", encoded));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			activity.responseJson = null;
			ApiResult response = AppUtils.requestWithRetry(params, "http://www.trivia-server.example/trivial/estadisticas.php", check, activity.context);
			activity.responseJson = response.response;
			activity.requestStatus = response.code;
			// A failed decrypt or parse is only printed, so playerStats may stay partly filled;
			// the check comparison below decides whether its data is used.
			if (activity.responseJson != null) {
				try {
					activity.playerStats = new PlayerStats();
					Crypto crypto = new Crypto();
					String decoded = new String(crypto.decrypt(activity.responseJson.getString("data")));
					activity.playerStats.parse(decoded);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Stats are copied only when the code is 0 and the echoed check matches. statsRows
			// then gets a null at index 0 and one CategoryStats copy per category, and any other
			// outcome forces requestStatus to -1.
			if (activity.requestStatus == 0 && check.equals(activity.playerStats.check)) {
				activity.statsRows.add(null);
				for (int i = 0; i < activity.playerStats.categories.size(); i++) {
					CategoryStats entry = activity.playerStats.categories.get(i);
					activity.statsRows.add(new CategoryStats(entry.id, entry.name, entry.won, entry.lost));
				}
				activity.gamesWon = activity.playerStats.gamesWon;
				activity.gamesLost = activity.playerStats.gamesLost;
				activity.challengesWon = activity.playerStats.challengesWon;
				activity.challengesLost = activity.playerStats.challengesLost;
			} else {
				activity.requestStatus = -1;
			}
			// Drops the ApiResult's reference to the reply; activity.responseJson still points to
			// the same object.
			response.response = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Recupera del servidor el listado de partidas y, si lo hay, el tablero
	static void loadGameList(MainActivity activity) {
		// Same request pattern as loadPlayerStats, but the payload also carries "vt:" with the
		// board version stored in the session.
		activity.requestStatus = -1;
		String check = AppUtils.sha1(String.valueOf(System.currentTimeMillis()) + session.playerName);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		try {
			String data = "p:" + session.password + ";ij:" + session.playerId + ";vt:" + session.boardVersion + ";a:listado;c:" + check;
			String encoded = Crypto.encode(new Crypto().encrypt(data));
			params.add(new BasicNameValuePair("data", encoded));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			activity.responseJson = null;
			ApiResult response = AppUtils.requestWithRetry(params, "http://www.trivia-server.example/trivial/jugador_partidas.php", check, activity.context);
			activity.responseJson = response.response;
			activity.requestStatus = response.code;
			try {
				activity.gameList = new GameList();
				Crypto crypto = new Crypto();
				// When responseJson is null this getString call throws; the exception is caught,
				// and the empty GameList's checkKey is what gets compared below.
				String decoded = new String(crypto.decrypt(activity.responseJson.getString("data")));
				activity.gameList.parseResponse(decoded);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (activity.requestStatus == 0 && check.equals(activity.gameList.checkKey)) {
				// On success items is rebuilt from scratch in a fixed order: invitations under
				// header type 3, active games under type 1, finished games under type 2. Each
				// header is added only when its section has at least one entry.
				activity.items.clear();
				
				// invitaciones
				if (activity.gameList.invitations.size() > 0) {
					activity.items.add(new GameItem(activity.context, 3));
					for (int i = 0; i < activity.gameList.invitations.size(); i++) {
						QuestionCard entry = (QuestionCard) activity.gameList.invitations.get(i);
						String score = String.valueOf(entry.score);
						boolean pending = true;
						// Server flags are integers; 0 maps to false and any other value to true,
						// for example unread 2 still counts as unread.
						if (entry.sentByMe == 0) {
							pending = false;
						}
						boolean unread = true;
						if (entry.unread == 0) {
							unread = false;
						}
						activity.items.add(new GameItem(entry.rivalName, entry.date, entry.status, entry.ownWedges, entry.rivalWedges, score, entry.id, false, pending, true, false, unread, false, -1));
					}
				}
				
				// partidas en curso
				if (activity.gameList.activeGames.size() > 0) {
					activity.items.add(new GameItem(activity.context, 1));
					for (int i = 0; i < activity.gameList.activeGames.size(); i++) {
						QuestionCard entry = (QuestionCard) activity.gameList.activeGames.get(i);
						String score = String.valueOf(entry.score);
						boolean isCreator = false;
						if (entry.creatorId == session.playerId) {
							isCreator = true;
						}
						boolean myTurn = true;
						if (entry.myTurn == 0) {
							myTurn = false;
						}
						boolean unread = true;
						if (entry.unread == 0) {
							unread = false;
						}
						boolean vsMachine = false;
						// A rival wedge value of "maquina" marks a game against the machine;
						// finished games below use the same test.
						if (entry.rivalWedges.equals("maquina")) {
							vsMachine = true;
						}
						activity.items.add(new GameItem(entry.rivalName, entry.date, entry.status, entry.ownWedges, entry.rivalWedges, score, entry.id, isCreator, true, false, myTurn, unread, vsMachine, entry.failsLeft));
					}
				}
				
				// partidas anteriores
				if (activity.gameList.historyGames.size() > 0) {
					activity.items.add(new GameItem(activity.context, 2));
					for (int i = 0; i < activity.gameList.historyGames.size(); i++) {
						QuestionCard entry = (QuestionCard) activity.gameList.historyGames.get(i);
						boolean isCreator = false;
						if (entry.creatorId == session.playerId) {
							isCreator = true;
						}
						boolean vsMachine = false;
						if (entry.rivalWedges.equals("maquina")) {
							vsMachine = true;
						}
						// Finished games pass a null score and false for the turn and unread
						// flags, whatever the server sent.
						activity.items.add(new GameItem(entry.rivalName, entry.date, entry.status, entry.ownWedges, entry.rivalWedges, null, entry.id, isCreator, true, false, false, false, vsMachine, entry.failsLeft));
					}
				}
				
				// tablero
				if (activity.gameList.hasSquares) {
					activity.boardSquares.clear();
					activity.boardCategories.clear();
					// Both board lists get a null at index 0 so server square i lands at index i +
					// 1, matching the numbered preference keys written below.
					activity.boardSquares.add(null);
					activity.boardCategories.add(null);
					activity.serverVersion = activity.gameList.boardVersion;
					activity.prefsEditor = activity.preferences.edit();
					for (int i = 0; i < activity.gameList.squares.size(); i++) {
						Tile square = (Tile) activity.gameList.squares.get(i);
						// A square with a machine category keeps both categories and takes
						// "Pregunta" as its type name. Otherwise a category id of -1 is stored as
						// 0. Squares with neither case are copied as they are, without machine
						// data.
						if (square.getMachineCategoryId() != 0) {
							activity.boardSquares.add(new Tile(square.getId(), square.getType(), square.getCategoryId(), square.getCategoryName(), "Pregunta", square.getMachineCategoryId(), square.getMachineCategoryName()));
						} else if (square.getCategoryId() != -1) {
							activity.boardSquares.add(new Tile(square.getId(), square.getType(), square.getCategoryId(), square.getCategoryName(), square.getTypeName(), 0, null));
						} else {
							activity.boardSquares.add(new Tile(square.getId(), square.getType(), 0, square.getCategoryName(), square.getTypeName(), 0, null));
						}
						// Type 4 squares also add a PlayerStyle entry, so boardCategories holds
						// the null placeholder followed by one entry per type 4 square, in board
						// order.
						if (square.getType() == 4) {
							activity.boardCategories.add(new PlayerStyle(square.getCategoryId(), square.getCategoryName()));
						}
						// Each square is persisted under keys numbered from 1; the third square (i
						// = 2) is written as "idtipo3", "idcategoria3", "idcategoriamaquina3",
						// "nomcat3", "nomcatmaquina3" and "nomtipo3".
						activity.prefsEditor.putInt("idtipo" + (i + 1), square.getType());
						activity.prefsEditor.putInt("idcategoria" + (i + 1), square.getCategoryId());
						activity.prefsEditor.putInt("idcategoriamaquina" + (i + 1), square.getMachineCategoryId());
						activity.prefsEditor.putString("nomcat" + (i + 1), square.getCategoryName());
						activity.prefsEditor.putString("nomcatmaquina" + (i + 1), square.getMachineCategoryName());
						activity.prefsEditor.putString("nomtipo" + (i + 1), square.getTypeName());
					}
					try {
						// Markers are recomputed only when the list holds 31 entries (placeholder
						// plus 30 squares). It also needs the saved markers to fail to load or the
						// session's board version to differ from the server's. After saving, the
						// session takes the server version, persisted by session.save below.
						if (activity.boardSquares != null && activity.boardSquares.size() == 31
								&& (!AppUtils.loadMarkers(activity.preferences, activity.boardSquares) || !session.boardVersion.equals(activity.serverVersion))) {
							AppUtils.positionMarkers(activity.boardSquares, screenWidth, screenHeight);
							AppUtils.saveMarkers(activity.preferences, activity.boardSquares);
							session.boardVersion = activity.serverVersion;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Runs after every successful reply, with or without squares. When squares were
				// absent, prefsEditor is still the editor opened earlier, so the commit below
				// writes these keys through it.
				activity.prefsEditor.putInt("numcasillas", activity.gameList.squares.size());
				activity.maintenance = activity.gameList.maintenance;
				if (activity.gameList.newFriends) {
					activity.prefsEditor.putBoolean("nuevosamigos", true);
					activity.newFriends = true;
				} else {
					activity.prefsEditor.putBoolean("nuevosamigos", false);
				}
				session.save();
				activity.prefsEditor.commit();
			} else if (activity.requestStatus == 1) {
				activity.requestStatus = 1;
			} else {
				activity.requestStatus = -1;
			}
			response.response = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Envia al servidor la aceptacion de la invitacion
	static void acceptInvitation(MainActivity activity) {
		// Sends the gameId that the caller stored before starting the task. On success gameId is
		// replaced with the id in the server's reply, which the caller can use to open the game.
		activity.requestStatus = -1;
		String check = AppUtils.sha1(String.valueOf(System.currentTimeMillis()) + session.playerName);
		activity.action = "aceptainvitacion";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		try {
			String data = "p:" + session.password + ";ij:" + session.playerId + ";ip:" + activity.gameId + ";a:" + activity.action + ";c:" + check;
			String encoded = Crypto.encode(new Crypto().encrypt(data));
			params.add(new BasicNameValuePair("data", encoded));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			activity.responseJson = null;
			ApiResult response = AppUtils.requestWithRetry(params, "http://www.trivia-server.example/trivial/invitacion_acepta.php", check, activity.context);
			activity.responseJson = response.response;
			activity.requestStatus = response.code;
			try {
				activity.gameList = new GameList();
				Crypto crypto = new Crypto();
				String decoded = new String(crypto.decrypt(activity.responseJson.getString("data")));
				activity.gameList.parseGameId(decoded);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// With no reply object, requestStatus keeps the code from ApiResult instead of being
			// forced to -1.
			if (activity.responseJson != null) {
				if (activity.requestStatus == 0 && check.equals(activity.gameList.checkKey)) {
					activity.gameId = activity.gameList.gameId;
				} else {
					activity.requestStatus = -1;
				}
			}
			response.response = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Envia al servidor la cancelacion de la partida seleccionada
	static void cancelGame(MainActivity activity) {
		activity.requestStatus = -1;
		String check = AppUtils.sha1(String.valueOf(System.currentTimeMillis()) + session.playerName);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		try {
			// selectedIndex must point at a game row of items, since getGameId is read from it.
			// onPrepareDialog takes it from the "indice" Bundle entry.
			String data = "p:" + session.password + ";ij:" + session.playerId + ";ip:" + activity.items.get(activity.selectedIndex).getGameId() + ";a:" + activity.action
					+ ";c:" + check;
			String encoded = Crypto.encode(new Crypto().encrypt(data));
			params.add(new BasicNameValuePair("data", encoded));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			activity.responseJson = null;
			ApiResult response = AppUtils.requestWithRetry(params, "http://www.trivia-server.example/trivial/partida_cancela.php", check, activity.context);
			activity.responseJson = response.response;
			activity.requestStatus = response.code;
			try {
				activity.gameList = new GameList();
				Crypto crypto = new Crypto();
				String decoded = new String(crypto.decrypt(activity.responseJson.getString("data")));
				activity.gameList.parseStatus(decoded);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (activity.responseJson != null) {
				if (activity.requestStatus == 0 && check.equals(activity.gameList.checkKey)) {
					// On success the row is removed from items locally, shifting every later index
					// down by one.
					activity.items.remove(activity.selectedIndex);
				} else {
					activity.requestStatus = -1;
				}
			}
			response.response = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Envia al servidor el borrado de la partida seleccionada
	static void removeGame(MainActivity activity) {
		// Same flow as cancelGame but against the delete endpoint, parsing the reply with
		// parseCheckStatus.
		activity.requestStatus = -1;
		String check = AppUtils.sha1(String.valueOf(System.currentTimeMillis()) + session.playerName);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		try {
			String data = "p:" + session.password + ";ij:" + session.playerId + ";ip:" + activity.items.get(activity.selectedIndex).getGameId() + ";a:" + activity.action
					+ ";c:" + check;
			String encoded = Crypto.encode(new Crypto().encrypt(data));
			params.add(new BasicNameValuePair("data", encoded));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			activity.responseJson = null;
			ApiResult response = AppUtils.requestWithRetry(params, "http://www.trivia-server.example/trivial/partida_borra.php", check, activity.context);
			activity.responseJson = response.response;
			activity.requestStatus = response.code;
			try {
				activity.gameList = new GameList();
				Crypto crypto = new Crypto();
				String decoded = new String(crypto.decrypt(activity.responseJson.getString("data")));
				activity.gameList.parseCheckStatus(decoded);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (activity.responseJson != null) {
				if (activity.requestStatus == 0 && check.equals(activity.gameList.checkKey)) {
					activity.items.remove(activity.selectedIndex);
				} else {
					activity.requestStatus = -1;
				}
			}
			response.response = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Envia al servidor el borrado de todas las partidas anteriores
	static void removeOldGames(MainActivity activity) {
		activity.requestStatus = -1;
		String check = AppUtils.sha1(String.valueOf(System.currentTimeMillis()) + session.playerName);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		try {
			// Collects the ids of every item whose getRank() is above 2 into ";lpa:" followed by
			// ids and commas. The substring cuts the last character: ids 41 and 57 give
			// ";lpa:41,57". With no match the colon is cut instead, leaving ";lpa", though the
			// menu only opens this dialog when such an item exists.
			String gameList = ";lpa:";
			if (activity.items.size() > 0) {
				for (int i = 0; i < activity.items.size(); i++) {
					if (activity.items.get(i).getRank() > 2) {
						gameList = gameList + activity.items.get(i).getGameId() + ",";
					}
				}
			}
			String data = "p:" + session.password + ";ij:" + session.playerId + ";a:" + activity.action + ";c:" + check + gameList.substring(0, gameList.length() - 1);
			String encoded = Crypto.encode(new Crypto().encrypt(data));
			params.add(new BasicNameValuePair("data", encoded));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			activity.responseJson = null;
			ApiResult response = AppUtils.requestWithRetry(params, "http://www.trivia-server.example/trivial/partida_borra.php", check, activity.context);
			activity.responseJson = response.response;
			activity.requestStatus = response.code;
			try {
				activity.gameList = new GameList();
				Crypto crypto = new Crypto();
				String decoded = new String(crypto.decrypt(activity.responseJson.getString("data")));
				activity.gameList.parseCheckStatusOnly(decoded);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (activity.responseJson != null) {
				if (activity.requestStatus == 0 && check.equals(activity.gameList.checkKey)) {
					// The index steps back after each removal so the element that moved into
					// position i is checked too; for ranks [1, 3, 3] index 1 is removed twice and
					// the loop ends with [1].
					if (activity.items.size() > 0) {
						for (int i = 0; i < activity.items.size(); i++) {
							if (activity.items.get(i).getRank() > 2) {
								activity.items.remove(i);
								i--;
							}
						}
					}
				} else {
					activity.requestStatus = -1;
				}
			}
			response.response = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Envia al servidor la cancelacion de la invitacion seleccionada
	static void cancelInvitation(MainActivity activity) {
		// Same flow as cancelGame against the invitation-cancel endpoint; the selected row must be
		// an invitation entry of items.
		activity.requestStatus = -1;
		String check = AppUtils.sha1(String.valueOf(System.currentTimeMillis()) + session.playerName);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		try {
			String data = "p:" + session.password + ";ij:" + session.playerId + ";ip:" + activity.items.get(activity.selectedIndex).getGameId() + ";a:" + activity.action
					+ ";c:" + check;
			String encoded = Crypto.encode(new Crypto().encrypt(data));
			params.add(new BasicNameValuePair("data", encoded));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			activity.responseJson = null;
			ApiResult response = AppUtils.requestWithRetry(params, "http://www.trivia-server.example/trivial/invitacion_cancela.php", check, activity.context);
			activity.responseJson = response.response;
			activity.requestStatus = response.code;
			try {
				activity.gameList = new GameList();
				Crypto crypto = new Crypto();
				String decoded = new String(crypto.decrypt(activity.responseJson.getString("data")));
				activity.gameList.parseStatusCode(decoded);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (activity.responseJson != null) {
				if (activity.requestStatus == 0 && check.equals(activity.gameList.checkKey)) {
					activity.items.remove(activity.selectedIndex);
				} else {
					activity.requestStatus = -1;
				}
			}
			response.response = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(com.lantavan.trivial.R.menu.menu_main_activity, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		boolean result = false;
		
		// Request codes 11 and 12 are passed to onActivityResult; code 11 restarts the activity on
		// RESULT_OK, as the sign-up codes do.
		if (item.getItemId() == com.lantavan.trivial.R.id.opConfiguracion) {
			
			Intent preferencesIntent = new Intent(context, Preferencias.class); 
			startActivityForResult(preferencesIntent, 11);
			result = true;
		
		} else if (item.getItemId() == com.lantavan.trivial.R.id.opAcercaDe ) {
			
			showDialog(GAME_ABOUT);
			result = true;
			
		} else if (item.getItemId() == com.lantavan.trivial.R.id.opValoranos) {
						
			showDialog(GAME_RATING);
			result = true;
			
		} else if (item.getItemId() == com.lantavan.trivial.R.id.opLimpiar) {
	
			// Scans items for the first entry with rank above 2 and stops there; the confirmation
			// opens only if one exists, and the menu event counts as handled either way.
			boolean hayAnteriores = false;
			int i = 0;
			if (items.size() > 0) {
				while (i < items.size()) {
					if (items.get(i).getRank() > 2) {
						hayAnteriores = true;
						break;
					}
					i++;
				}
			}

			if (hayAnteriores) {
				Bundle params = new Bundle();
				params.putString("accion", "borrapartidasanteriores");			
				showDialog(GAME_REMOVE_CANCELLED_SN, params);
			}
			result = true;
		
		} else if (item.getItemId() == com.lantavan.trivial.R.id.opRankings) {
			
			Intent rankingsIntent = new Intent(context, Rankings.class); 
			startActivityForResult(rankingsIntent, 12);
			result = true;

		
		} else {
			result =  super.onOptionsItemSelected(item);
		}
		
		return result;
	}
	
	/**
	 * Reads the "splash" extra even when the result is not OK. On RESULT_OK it reloads the
	 * session, then shows the logged-out layout if credentials are missing. Codes 11, 1 and 3
	 * restart the activity; any other code refreshes the game list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if (data != null && data.hasExtra("splash")) {
			showSplash = data.getBooleanExtra("splash", true);
		}

		if (resultCode == RESULT_OK) {
			
			session.reload();
			
			if (session.playerName == null || session.password == null) {
				
				imgLogo.setVisibility(View.VISIBLE);
				txtTitulo.setVisibility(View.VISIBLE);
				btNuevoJug.setVisibility(View.VISIBLE);
				btRecuperaJug.setVisibility(View.VISIBLE);
				
				btNuevaPart.setVisibility(View.GONE);
				btInfo1.setVisibility(View.GONE);
				btActualiza.setVisibility(View.GONE);
				btHistorial.setVisibility(View.GONE);
				btAyuda.setVisibility(View.GONE);
				btStats.setVisibility(View.GONE);
			    lvPartidas.setVisibility(View.GONE);
			    txtBienvenido.setVisibility(View.GONE);
			    txtNombreJug.setVisibility(View.GONE);
			    
			} else {
			
				if (requestCode == 11 || requestCode == 1 || requestCode == 3) {
					
					// Restarts by relaunching this activity's own intent after finish();
					// txtBienvenido is not among the fields finish() clears, so the setText
					// afterwards still has a view.
					Intent refreshIntent = getIntent();
					if (refreshIntent.hasExtra("splash")) {
						showSplash = refreshIntent.getBooleanExtra("splash", true);
					}
					finish();
					startActivity(refreshIntent);
					txtBienvenido.setText(Zws + context.getResources().getString(com.lantavan.trivial.R.string.Bienvenido));
					
				} else {
					
					// listado
					action = "listado";
					if (gameListTask != null) {
						gameListTask.cancel(true);
					}
					gameListTask = new MainRefreshTask(this);
			    	gameListTask.execute(new String[0]);				
				}
			}
		}
	}
	
	/**
	 * A null argument falls back to the activity's own intent. Pending update and news flags from
	 * preferences are shown once and removed, so later calls do not repeat them. Then the list
	 * refresh starts or the logged-out layout appears, and every notification of the app is
	 * cleared.
	 */
	private void handleIntent(Intent data) {
		
		if (data == null) {
			data = getIntent();
		}
		
		if (data.hasExtra("splash")) {
			showSplash = data.getBooleanExtra("splash", true);
		}
		
		int aviso = preferences.getInt("update", -1);
		String nuevasNotTxt = preferences.getString("nuevasNotTxt", null);
		if (aviso != -1) {
			showDialog(DYNAMIC_UPDATE);
			prefsEditor.remove("update");
			prefsEditor.commit();
		}
		if (nuevasNotTxt != null && !nuevasNotTxt.equals("")) {
			// Turns each ';' into a line break, so "Hola;Adios" shows on two lines.
			pendingNewsText = nuevasNotTxt.replace(";", "\n");
			showDialog(MESSAGING);
			prefsEditor.remove("nuevasNotTxt");
			prefsEditor.commit();
		}
		
		// notificacion
		if (data.hasExtra("notificacion")) {
			notificationId = data.getIntExtra("notificacion", -1);
		}
		if (data.hasExtra("mensaje")) {
			notificationMessage = data.getStringExtra("mensaje");
		}
		
		if (session.playerName != null && session.password != null) {
			
			action = "listado";
			if (gameListTask != null) {
				gameListTask.cancel(true);
			}
			gameListTask = new MainRefreshTask(this);
	    	gameListTask.execute(new String[0]);				

		} else {
			
			imgLogo.setVisibility(View.VISIBLE);
			txtTitulo.setVisibility(View.VISIBLE);
			btNuevoJug.setVisibility(View.VISIBLE);
			btNuevaPart.setVisibility(View.GONE);
			btRecuperaJug.setVisibility(View.VISIBLE);
			btInfo1.setVisibility(View.GONE);
			lvPartidas.setVisibility(View.GONE);
			txtBienvenido.setVisibility(View.GONE);
			txtNombreJug.setVisibility(View.GONE);
		}
		NotificationManager mNotMgr = (NotificationManager) (this.context.getSystemService(Context.NOTIFICATION_SERVICE));
	    mNotMgr.cancelAll();
	}
	
	/**
	 * Does nothing when the progress dialog has never been created.
	 */
	static void dismissProgress(MainActivity activity) {
		if (activity.progresoDialog != null) {
			activity.progresoDialog.dismiss();
		}
	}
	
	/**
	 * Needs a connection; without one it only shows a toast and handleIntent is not called. With
	 * one it calls handleIntent first. It starts RegisterDeviceTask when the stored id is null or
	 * empty, when GCM returns an empty id, or when the two ids differ. GCM registration itself is
	 * requested only when GCM returns an empty id.
	 */
	private void registerDevice() {
		if (connectionChecker.isConnected()) { 
        			
			handleIntent(null);
			String regId = GCMRegistrar.getRegistrationId(MainActivity.this);
			if ( (MainActivity.regId == null) || (MainActivity.regId.equals("")) || (regId.equals("")) || (!regId.equals("") && !MainActivity.regId.equals(regId)) ) {
				//Registro del telefono en GCM
	            try {  
	            	if (regId.equals("")) {
	            		GCMRegistrar.register(MainActivity.this, new String[] {"YOUR_GCM_SENDER_ID"});
	            	}
	            } catch (Exception ex) {  
	            	ex.printStackTrace();
	            }  
	            
				// The static id takes the new value only when GCM returned a non-empty one;
				// otherwise it becomes null so the next call tries again.
				if (!regId.equals("")) {
					MainActivity.regId = regId;
				} else {
					MainActivity.regId = null;
				}
				mainRegisterTask = new RegisterDeviceTask(this);
				mainRegisterTask.execute(new Void[] {null, null, null});	
			}
			
		} else {
			Toast.makeText(context, this.getResources().getString(com.lantavan.trivial.R.string.MSG_ERROR_CONEXION), Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
		// Recycles the views under the main layout's root after the activity is torn down, then
		// asks the runtime for a collection.
		AppUtils.recycleViews(findViewById(com.lantavan.trivial.R.id.rlMain));
		System.gc();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}
	
	@Override
	public boolean onKeyUp(final int keyCode, KeyEvent event) {
		boolean result = false;
		// For the Menu key it returns true, consuming the event, only when playerId is 0, meaning
		// no player is stored; otherwise it returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			
			result = session.playerId == 0L;
		} else {
			
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}
	
	@Override
	public void onBackPressed() {
		// Goes straight to the overridden finish(), so the reference cleanup below also runs when
		// leaving with Back.
		finish();
	}
	
	/**
	 * Drops references to widgets, dialogs, lists, tasks and parsed data before calling
	 * super.finish(). onActivityResult also calls it when restarting, so the new instance must
	 * rebuild everything in onCreate.
	 */
	@Override
	public void finish() {
		try {
			// Muy importante destruir para liberar memoria
			
			// botones de la pantalla principal
			btNuevoJug = null;
			btRecuperaJug = null;
			btNuevaPart = null;
			btMarcador = null;
			btStats = null;
			btActualiza = null;
			btAyuda = null;
			btHistorial = null;
			btInfo1 = null;
			imgLogo = null;
			btOkE = null;
		
			// botones del dialogo de aceptar invitacion
			btSiInvita = null;
			btNoInvita = null;
		
			// botones del dialogo de cancelar invitacion
			btSiCancelaInv = null;
			btNoCancelaInv = null;
		
			// botones del dialogo de cancelar partida
			btSiCancelaPart = null;
			btNoCancelaPart = null;
		
			// botones del dialogo de borrar partida
			btSiBorra = null;
			btNoBorra = null;
		
			// botones del dialogo de borrar partidas anteriores
			btSiBorraAnt = null;
			btNoBorraAnt = null;
		
			// botones de compartir de los dialogos si/no
			btCompartirInvita = null;
			btCompartirCancelaInv = null;
			btCompartirCancelaPart = null;
			btCompartirBorra = null;
			btCompartirBorraAnt = null;
			
			// boton del dialogo de ayuda
			btOkAMA = null;
		
			// boton del dialogo del dialogo acerca de 
			btOkAD = null;
			
			// boton del dialogo del dialogo sobre valoracion 
			btOkVAL = null;
			
			// boton del dialogo del dialogo ok mensaje compartir
			btOkM = null;		
			
			// componente de actualizacion
			btActualizarUPT = null;
			
			// compartir mensajes
			btCompartirM = null;
			
			// otros controles
			btLedAD = null;
			btValorarVAL  = null;
			
			httpClient = null;
			
			//Recuperacion de marcadores
			if (statsRows != null) {
				for (int i = 0; i < statsRows.size(); i++){
					statsRows.set(i, null);      
				}
				statsRows.clear();
				statsRows = null;
			}
			
			// dialogos
			inviteDialog = null;
			cancelInviteDialog = null;
			cancelGameDialog = null;
			removeDialog = null;
			removeCancelledDialog = null;
			statsDialog = null;
			splashDialog = null;
			ayudaDialog = null;
			acercadeDialog = null;
			valoracionDialog = null;
			actualizarDialog = null;
			mensajeDialog = null;
			progresoDialog = null;
			
			if (boardSquares != null) {
				for (int i = 0; i < boardSquares.size(); i++){
					boardSquares.set(i, null);      
				}
				boardSquares.clear();
				boardSquares = null;
			}
			
			if (boardCategories != null) {
				for (int i = 0; i < boardCategories.size(); i++){
					boardCategories.set(i, null);      
				}
				boardCategories.clear();
				boardCategories = null;
			}
			
			// cancel(false) marks the tasks cancelled without interrupting a request already
			// running, unlike the cancel(true) used when a new task replaces an old one.
			if (gameListTask != null) {
				gameListTask.cancel(false);
				gameListTask = null;
			}
			
			if (statsTask != null) {
				statsTask.cancel(false);
				statsTask = null;
			}
			
			if (gameList != null) {
				gameList.clear();
				gameList = null;
			}
			
			if (playerStats != null) {
				playerStats.clearCategories();
				playerStats = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The whole cleanup sits inside one try block, so an exception partway through is printed
		// and super.finish() still runs.
		System.gc();
        super.finish();
	}
		
	@Override
	public void onStart() {
		super.onStart();
		// Paired with onStop so inForeground mirrors visibility.
		inForeground = true;
	}
		
	@Override
	public void onStop() {
		super.onStop();
		inForeground = false;
	}
		
	@Override
	public void onResume() {
		super.onResume();
	}
		
	@Override
	public void onPause() {
		super.onPause();
	}
	
	
	
}//Cierre de la clase
