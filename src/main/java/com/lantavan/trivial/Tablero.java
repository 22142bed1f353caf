/*
 * Runs one game's board screen: onCreate reads stored settings and finds the views, then startTask
 * runs a BoardLoadTask for "cargatablero". The board's input methods set pendingAction and restart
 * that task. The request methods post an encrypted "a:action" payload, and readState copies the
 * reply into the shared fields the view draws from. Answers go out on a worker thread through
 * startWorker, and afterWorker posts the outcome to the UI thread, which shows a message and
 * reloads the board. Dialogs are built in onCreateDialog and refilled in onPrepareDialog, where
 * the question dialog starts the timer thread that ends in answerQuestion.
 */
package com.lantavan.trivial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * The board screen of one game, opened with the game's id in the extra "idPartida". TableroView
 * draws the board from the fields below; BoardLoadTask runs each request (pendingAction) and
 * routes the screen by the state the server returns (gameState).
 */
public class Tablero extends Activity implements DialogInterface.OnDismissListener {

	/**
	 * Ids passed to showDialog; each one selects its own case in onCreateDialog and
	 * onPrepareDialog.
	 */
	static final int QUESTION = 5;
	static final int CHALLENGE_QUESTION = 6;
	static final int MENU = 7;
	static final int MESSAGE = 8;
	static final int END_OF_GAME = 9;
	static final int NUDGE_SENT = 10;
	static final int PROGRESS = 12;
	static final int HELP = 22;

	/**
	 * Every board request goes to BOARD_URL; only inviteRival posts to INVITE_URL.
	 */
	private static final String BOARD_URL = "http://www.game-server.example/trivial/tablero.php";
	private static final String INVITE_URL = "http://www.game-server.example/trivial/invitacion_nueva.php";

	/** True while the board is on screen; GCMIntentService then restarts it instead of notifying. */
	static boolean inForeground = false;
	/** Id of the game the board shows. */
	static long currentGameId = 0;
	/** Side of the board in pixels, from the stored screen width. */
	static int boardSize;
	static int matrixScale;
	/** The running rematch invitation. */
	static AsyncTask currentInvite;

	// Flow and state
	String pendingAction = "";
	/**
	 * Server state from the last successful reply that carried it; sendNudge and inviteRival set
	 * it to their own action names instead.
	 */
	String gameState = "";
	/**
	 * Stays -1 until startWorker stores an operation number; refreshBoard refuses to reload while
	 * it holds any other value.
	 */
	int workerAction = -1;
	/**
	 * The one TableroActionRunnable that each new worker thread runs.
	 */
	Runnable workerTask;
	Thread workerThread;
	/**
	 * Exit code of the last reply, -1 when the transport failed or the check did not match.
	 */
	int responseStatus;
	boolean maintenance;
	boolean gameFinished;
	/**
	 * Winner's player id; the END_OF_GAME dialog compares it with settings.playerId.
	 */
	long endResult;
	boolean myTurn;
	/**
	 * True when the reply's rival id is 0; it hides the rematch button and turns type 3 squares
	 * into plain questions.
	 */
	boolean againstMachine;
	boolean answeringChallenge;
	boolean answeringFinal;
	/**
	 * Index 0 always holds null, so challenge question n sits at index n and size() - 1 is the
	 * question count.
	 */
	List challengeQuestions = new ArrayList();
	/**
	 * 1-based position in challengeQuestions; readQuestions resets it to 1.
	 */
	int challengeQuestionIndex;
	GameSummary currentQuestion;
	/**
	 * Tile indexes of the two squares on offer, loaded from the reply's initial and destination
	 * positions.
	 */
	int firstOption;
	int secondOption;
	int playerPosition;
	int rivalPosition;
	String rivalName = "";
	long rivalId;
	/**
	 * Five Boolean flags per player; category n is at index n - 1.
	 */
	List playerCategories = new ArrayList();
	List rivalCategories = new ArrayList();
	int failCount;
	String lostCategory = "";
	String wonCategory = "";
	boolean answerCorrect;
	String dialogMessage = "";
	boolean gameActive = true;
	boolean canExit = true;
	boolean backKeyEnabled;
	/**
	 * Set when a question dialog is prepared; the first answer, Back or timeout clears it, so
	 * every later answer call returns at once.
	 */
	boolean timerRunning;
	/**
	 * Tick count shared by both timer bars; the question timer loop stops at 200.
	 */
	int timerProgress;
	String boardVersion;
	long challengeId;
	int myHits;
	int rivalHits;
	String challengeResult = "";
	/**
	 * Tile index sent as "cas:"; loadQuestion sets it back to 0 after each request.
	 */
	int chosenSquare;
	/**
	 * 0 for no answer, otherwise the button number 1 to 4.
	 */
	int answerChoice;
	/**
	 * Which send finished last: 1 for a question answer, 5 for challenge answers, 6 for final
	 * answers; showWorkResult branches on it.
	 */
	int finishedWork;

	// Drawing and touch flags
	boolean leftOptionEnabled;
	boolean rightOptionEnabled;
	String leftDescription = "";
	String rightDescription = "";
	String leftText = "";
	String rightText = "";
	boolean optionsSwapped;
	int leftDirection;
	int rightDirection;
	boolean diceRolling;
	boolean diceStopped;
	boolean tokenBlinking = true;
	boolean refreshButtonVisible;
	boolean touchButtonVisible;
	boolean finalChallenge;
	boolean panelHidden;
	boolean boardReady;
	boolean boardHidden;
	boolean drawingPaused;
	boolean overlayVisible;

	// Other state
	Context context;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	GamePreferences settings;
	List tiles;
	Runnable animationRunnable;
	Thread animationThread;
	Matrix matrix;
	Bitmap leftBitmap;
	Bitmap rightBitmap;
	Bitmap playerBitmap;
	Bitmap rivalBitmap;
	int leftState;
	int rightState;
	int leftCategoryId;
	int rightCategoryId;
	int leftMachineCategoryId;
	int rightMachineCategoryId;
	/**
	 * True only when both the "x1" and "yo30" floats have been stored, i.e. neither reads the -1
	 * default.
	 */
	boolean positionsStored;
	/**
	 * The single current BoardLoadTask; startTask cancels it before replacing it.
	 */
	BoardLoadTask loadTask;
	Typeface typeface;

	// Views
	TableroView boardView;
	View panelView;
	View overlayView;
	TextView diceText;
	View spinner;
	/**
	 * Six token buttons per side, index i matching the ibFichaIzq or ibFichaDer view with the same
	 * number.
	 */
	List leftTokens = new ArrayList();
	List rightTokens = new ArrayList();
	View leftFree;
	View rightFree;
	View leftChallenge;
	View rightChallenge;
	View leftArrow1;
	View leftArrow2;
	View leftArrow4;
	View rightArrow1;
	View rightArrow2;
	View rightArrow4;
	TextView leftLabelView;
	TextView rightLabelView;
	ImageView leftTileView;
	ImageView rightTileView;
	ImageView playerView;
	ImageView rivalView;
	View rivalBackground;
	View nextButton;
	View hintButton;
	View finalButton;
	TextView scoreLabel;
	TextView failLabel;

	// Dialogs and their views
	Dialog progressDialog;
	/**
	 * The dialog that is waiting for a result: the question dialog or the challenge dialog.
	 */
	Dialog waitDialog;
	Dialog questionDialog;
	Dialog challengeDialog;
	Dialog helpDialog;
	Dialog infoDialog;
	Dialog messageDialog;
	Dialog nudgeDialog;
	Dialog endDialog;
	Dialog menuDialog;
	ProgressBar questionTimerBar;
	ProgressBar challengeTimerBar;
	TextView questionText;
	TextView categoryText;
	TextView challengeQuestionText;
	TextView challengeCounterText;
	Button answerButton1;
	Button answerButton2;
	Button answerButton3;
	Button answerButton4;
	/**
	 * Index 0 is null, so answerButtons.get(n) is the button for answer n.
	 */
	List answerButtons = new ArrayList();
	List challengeAnswerButtons = new ArrayList();
	TextView messageText;
	TextView nudgeText;
	TextView endText;
	Button inviteAgainButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// Board side falls back to 240 px when no screen width is stored.
		boardSize = prefs.getInt("screenWidth", 240);
		matrixScale = boardSize;
		settings = new GamePreferences(context);
		boardVersion = settings.boardVersion;
		typeface = Typeface.createFromAsset(getAssets(), "fonts/DIOGENES.ttf");
		currentGameId = getIntent().getLongExtra("idPartida", 0);
		positionsStored = prefs.getFloat("x1", -1) != -1 && prefs.getFloat("yo30", -1) != -1;
		// Five false flags per player until a reply's points overwrite them.
		for (int i = 0; i < 5; i++) {
			playerCategories.add(Boolean.FALSE);
			rivalCategories.add(Boolean.FALSE);
		}
		// Placeholder at index 0 before any challenge question is loaded.
		challengeQuestions.add(null);
		animationRunnable = new DiceRollerThread(this);
		workerTask = new TableroActionRunnable(this);

		setContentView(R.layout.tablero);
		boardView = (TableroView) findViewById(R.id.tvTablero);
		tiles = boardView.tiles;
		panelView = findViewById(R.id.vPanelT);
		overlayView = findViewById(R.id.vCapaT);
		findViewById(R.id.btMenuT).setOnClickListener(new MenuClickListener(this));
		((Button) findViewById(R.id.btMenuT)).setTypeface(typeface);
		diceText = (TextView) findViewById(R.id.txtDadoT);
		spinner = diceText;
		int[] leftIds = {R.id.ibFichaIzq0, R.id.ibFichaIzq1, R.id.ibFichaIzq2, R.id.ibFichaIzq3, R.id.ibFichaIzq4, R.id.ibFichaIzq5};
		int[] rightIds = {R.id.ibFichaDer0, R.id.ibFichaDer1, R.id.ibFichaDer2, R.id.ibFichaDer3, R.id.ibFichaDer4, R.id.ibFichaDer5};
		// Both id arrays hold six entries, so six tokens are added to each side.
		for (int i = 0; i < leftIds.length; i++) {
			leftTokens.add((ImageButton) findViewById(leftIds[i]));
			rightTokens.add((ImageButton) findViewById(rightIds[i]));
		}
		leftFree = findViewById(R.id.ibLibreIzq);
		rightFree = findViewById(R.id.ibLibreDer);
		leftChallenge = findViewById(R.id.ibRetoIzq);
		rightChallenge = findViewById(R.id.ibRetoDer);
		leftArrow1 = findViewById(R.id.ivFlechaIzq1);
		leftArrow2 = findViewById(R.id.ivFlechaIzq2);
		leftArrow4 = findViewById(R.id.ivFlechaIzq4);
		rightArrow1 = findViewById(R.id.ivFlechaDer1);
		rightArrow2 = findViewById(R.id.ivFlechaDer2);
		rightArrow4 = findViewById(R.id.ivFlechaDer4);
		leftLabelView = (TextView) findViewById(R.id.txtEtiquetaIzq);
		rightLabelView = (TextView) findViewById(R.id.txtEtiquetaDer);
		leftTileView = (ImageView) findViewById(R.id.ivCasillaIzq);
		rightTileView = (ImageView) findViewById(R.id.ivCasillaDer);
		playerView = (ImageView) findViewById(R.id.ivJugadorT);
		rivalView = (ImageView) findViewById(R.id.ivRivalT);
		rivalBackground = findViewById(R.id.vFondoRivalT);
		nextButton = findViewById(R.id.ibSiguienteT);
		hintButton = findViewById(R.id.ibPistaT);
		finalButton = findViewById(R.id.ibFinalT);
		scoreLabel = (TextView) findViewById(R.id.txtMarcadorT);
		failLabel = (TextView) findViewById(R.id.txtFallosT);

		// The first request always loads the whole board.
		pendingAction = "cargatablero";
		startTask();
	}

	@Override
	protected void onStart() {
		super.onStart();
		inForeground = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		inForeground = false;
	}

	/** A push for this game while the board is in front (singleTop): its text, then the board reloaded. */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle message = new Bundle();
		message.putString("mensaje", intent.getStringExtra("mensaje"));
		showDialog(MESSAGE, message);
		// refreshBoard returns without loading while a challenge is being answered or a worker
		// operation is marked, and then only the message shows.
		refreshBoard();
	}

	@Override
	public void onBackPressed() {
		// During a challenge or final, Back brings the challenge dialog back instead of leaving;
		// otherwise the board closes only while canExit is true.
		if (!answeringChallenge && !answeringFinal) {
			if (canExit) {
				exitBoard();
			}
		} else {
			// onPrepareDialog skips refilling while the timer runs, so the question already on
			// show carries on.
			showDialog(CHALLENGE_QUESTION);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The Menu key opens the board menu and is consumed; other keys take the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showDialog(MENU);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void finish() {
		setResult(RESULT_OK, new Intent());
		// Clearing timerRunning ends QuestionTimerThread's loop without its timeout answer, and
		// clearing diceRolling makes rollDice return early.
		timerRunning = false;
		diceRolling = false;
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.recycleViews(findViewById(R.id.rlTablero));
		System.gc();
	}

	/** Starts BoardLoadTask for pendingAction, cancelling the one still running. */
	void startTask() {
		// An AsyncTask can execute only once, so every action builds a new BoardLoadTask; the
		// previous one is cancelled with interruption.
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		loadTask = new BoardLoadTask(this);
		loadTask.execute(new String[0]);
	}

	private boolean taskRunning() {
		// True while the current task has neither finished nor been cancelled; rollDice uses it to
		// ignore taps during a request.
		return loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED && !loadTask.isCancelled();
	}

	/** Runs TableroActionRunnable's operation number action on a new worker thread. */
	void startWorker(int action) {
		// workerAction is stored before the thread starts so the runnable sees the new operation;
		// the previous thread is interrupted, not waited for.
		workerAction = action;
		if (workerThread != null) {
			workerThread.interrupt();
		}
		workerThread = new Thread(workerTask);
		workerThread.start();
	}

	// ----- Called by TableroView -----

	void refreshBoard() {
		// A challenge being answered or answers being sent would be reloaded half done.
		if (answeringChallenge || answeringFinal || workerAction != -1) {
			return;
		}
		pendingAction = "cargatablero";
		startTask();
	}

	void rollDice() {
		// Ignored unless the die is rolling and no request is running; diceStopped marks the stop
		// and "eligecasilla" asks for the two squares.
		if (!diceRolling || taskRunning()) {
			return;
		}
		diceStopped = true;
		pendingAction = "eligecasilla";
		startTask();
	}

	void chooseFirstOption() {
		chooseSquare(firstOption);
	}

	void chooseSecondOption() {
		chooseSquare(secondOption);
	}

	/** The tile's type names the request: roll again (2), challenge (3 against a person) or question. */
	private void chooseSquare(int square) {
		// Example: against the machine a type 3 tile skips "creareto" and sends "pregunta".
		chosenSquare = square;
		int type = ((Tile) tiles.get(square)).getType();
		if (type == 2) {
			pendingAction = "vuelveatirar";
		} else if (type == 3 && !againstMachine) {
			pendingAction = "creareto";
		} else {
			pendingAction = "pregunta";
		}
		startTask();
	}

	void answerFinalChallenge() {
		pendingAction = "crearetofinal";
		startTask();
	}

	void touchButtonPressed() {
		pendingAction = "toque";
		startTask();
	}

	void showHelp() {
		showDialog(HELP);
	}

	void showMenu() {
		showDialog(MENU);
	}

	// ----- Screen updates -----

	void updateBoard(int first, int second, boolean spin, boolean showRefresh, boolean showTouch, boolean showFinal) {
		// Only a spin clears diceStopped; the drawing itself is posted to the UI thread through
		// RenderBoardState.
		if (spin) {
			diceStopped = false;
		}
		runOnUiThread(new RenderBoardState(this, first, second, spin, showRefresh, showTouch, showFinal));
	}

	void dismissProgress() {
		// Does nothing before the progress dialog has been built.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	void showProgress() {
		showDialog(PROGRESS);
	}

	void boardUpdated() {
		boardReady = true;
	}

	void exitBoard() {
		finish();
	}

	void selectSquares(int first, int second) {
		firstOption = first;
		secondOption = second;
		// The labels are set by calling run directly, on the calling thread, not posted.
		new SetCellLabels(this, first, second).run();
		Tile left = (Tile) tiles.get(first);
		Tile right = (Tile) tiles.get(second);
		leftState = left.getType();
		// Negative category ids from the tiles are clamped to 0, so -1 becomes 0.
		leftCategoryId = Math.max(left.getCategoryId(), 0);
		leftMachineCategoryId = Math.max(left.getMachineCategoryId(), 0);
		rightState = right.getType();
		rightCategoryId = Math.max(right.getCategoryId(), 0);
		rightMachineCategoryId = Math.max(right.getMachineCategoryId(), 0);
	}

	void showResult(long winner) {
		showDialog(END_OF_GAME);
	}

	// ----- Requests (run off the UI thread) -----

	/** Posts "a:action" and extra to url; the reply, or an empty one with exitCode -1. */
	private BoardReply request(String url, String action, String extra) {
		BoardReply reply = new BoardReply();
		// The reply must echo this time-and-name hash, which ties each reply to its own request.
		String check = AppUtils.sha1(String.valueOf(System.currentTimeMillis()) + settings.playerName);
		List params = new ArrayList();
		try {
			// Fields are "key:value" pairs split by ";", so extra must start with ";"; e.g. action
			// "pregunta" with ";cas:7" gives "...;a:pregunta;cas:7;c:" plus the hash.
			String data = "p:" + settings.password + ";ij:" + settings.playerId + ";ip:" + currentGameId + ";a:" + action + extra + ";c:" + check;
			params.add(new BasicNameValuePair("data", Crypto.encode(new Crypto().encrypt(data))));
			ApiResult result = AppUtils.requestWithRetry(params, url, check, context);
			if (result.response != null) {
				reply.parse(new String(new Crypto().decrypt(result.response.getString("data"))));
			}
			// Result code -1 or a check different from the one sent both mark the reply as failed,
			// even when it parsed.
			if (result.code == -1 || !check.equals(reply.check)) {
				reply.exitCode = -1;
			}
		} catch (Exception e) {
			// Any encryption, network or parse exception also yields exit code -1, so callers only
			// need to test exitCode.
			e.printStackTrace();
			reply.exitCode = -1;
		}
		return reply;
	}

	/** Takes the status of a board reply and, when it carries the state ("cad"), the whole board. */
	private void readState(BoardReply reply) {
		responseStatus = reply.exitCode;
		maintenance = reply.maintenance;
		// Status and maintenance are kept even for a failed reply so the result message can report
		// them; board fields change only on code 0 with a state.
		if (reply.exitCode != 0 || reply.gameState == null) {
			return;
		}
		gameState = reply.gameState;
		// Any nonzero turn value means it is this player's turn.
		myTurn = reply.turn != 0;
		rivalName = reply.rivalName == null ? "" : reply.rivalName;
		rivalId = reply.rivalId;
		againstMachine = reply.rivalId == 0;
		playerPosition = reply.playerPosition;
		rivalPosition = reply.rivalPosition;
		readCategories(reply.playerPoints, playerCategories);
		readCategories(reply.rivalPoints, rivalCategories);
		firstOption = reply.initialPosition;
		secondOption = reply.destinationPosition;
		failCount = reply.fails;
		lostCategory = category(reply.pointTaken);
		wonCategory = category(reply.pointWon);
		// Only the text "1" counts as correct or as finished; anything else, null included, reads
		// false.
		answerCorrect = "1".equals(reply.accepted);
		gameFinished = "1".equals(reply.termination);
		endResult = reply.winnerId;
		challengeId = reply.challengeId;
		myHits = reply.playerHits;
		rivalHits = reply.rivalHits;
		challengeResult = reply.resultPlayer == null ? "" : reply.resultPlayer;
	}

	/** "1,0,1,0,0" into the five flags; index 0 is category 1. */
	private static void readCategories(String points, List flags) {
		// Null leaves the flags as they were; missing entries read false, e.g. "1,0" gives true,
		// false, false, false, false.
		if (points == null) {
			return;
		}
		String[] values = points.split(",");
		for (int i = 0; i < flags.size(); i++) {
			flags.set(i, Boolean.valueOf(i < values.length && values[i].trim().equals("1")));
		}
	}

	/** No category ("0", as the parser reads an empty value, or "null") reads "". */
	private static String category(String name) {
		return name == null || name.equals("0") || name.equalsIgnoreCase("null") ? "" : name;
	}

	/** A question record as the dialogs read it: answers 1 to 4, correctAnswer the correct one. */
	private static GameSummary toQuestion(QuestionRecord record) {
		// The null at index 0 makes answers.get(n) answer n, matching correctAnswer and the button
		// lists.
		ArrayList answers = new ArrayList();
		answers.add(null);
		answers.add(record.answer1);
		answers.add(record.answer2);
		answers.add(record.answer3);
		answers.add(record.answer4);
		return new GameSummary(record.id, record.number, record.text, answers, record.correctAnswer, record.category, false);
	}

	private void readQuestions(BoardReply reply) {
		if (reply.exitCode != 0) {
			return;
		}
		// Rebuilt after the placeholder, e.g. three records give size 4 and indexes 1 to 3; a
		// failed reply keeps the previous questions.
		challengeQuestions.clear();
		challengeQuestions.add(null);
		for (int i = 0; i < reply.records.size(); i++) {
			challengeQuestions.add(toQuestion((QuestionRecord) reply.records.get(i)));
		}
		challengeQuestionIndex = 1;
	}

	void loadBoard() {
		readState(request(BOARD_URL, "cargatablero", ""));
	}

	void requestSquares() {
		readState(request(BOARD_URL, "eligecasilla", ""));
	}

	void rollAgain() {
		readState(request(BOARD_URL, "vuelveatirar", ";cas:" + chosenSquare));
	}

	void createChallenge() {
		readState(request(BOARD_URL, "creareto", ";cas:" + chosenSquare));
	}

	/** The question of the chosen square, or the one the game waits on when no square is chosen. */
	void loadQuestion() {
		// With no square chosen no "cas" field is sent; chosenSquare is cleared so the next call
		// does not resend the same square.
		BoardReply reply = request(BOARD_URL, "pregunta", chosenSquare > 0 ? ";cas:" + chosenSquare : "");
		chosenSquare = 0;
		readState(reply);
		// currentQuestion keeps its previous value when the reply fails or has no record.
		if (reply.exitCode == 0 && reply.records.size() > 0) {
			currentQuestion = toQuestion((QuestionRecord) reply.records.get(0));
		}
	}

	void loadChallenge() {
		BoardReply reply = request(BOARD_URL, "reto", "");
		readState(reply);
		readQuestions(reply);
	}

	void loadFinalChallenge() {
		BoardReply reply = request(BOARD_URL, "crearetofinal", "");
		readState(reply);
		readQuestions(reply);
	}

	void sendNudge() {
		// Skips readState, so only the status changes and board fields stay as they were.
		BoardReply reply = request(BOARD_URL, "toque", "");
		responseStatus = reply.exitCode;
		maintenance = reply.maintenance;
		if (responseStatus == 0) {
			gameState = "toque";
		}
	}

	/** The rematch: a new invitation to the same rival; on success the board closes. Code 0 with
	 *  "ac" the text "null" means the rival refused it: a toast shows and the board stays. */
	void inviteRival() {
		BoardReply reply = request(INVITE_URL, "invitar", ";ir:" + rivalId);
		responseStatus = reply.exitCode;
		maintenance = reply.maintenance;
		if (responseStatus == 0 && "null".equals(reply.accepted)) {
			// The toast is posted because this request runs off the UI thread; a refusal leaves
			// gameState unchanged.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(context, R.string.JugadorNoAdmiteInvitacion, Toast.LENGTH_LONG).show();
				}
			});
		} else if (responseStatus == 0) {
			gameFinished = false;
			gameState = "invitar";
		}
	}

	void sendAnswer() {
		// Needs currentQuestion set; a choice of 0 is sent as "res:0".
		readState(request(BOARD_URL, "respondepregunta", ";idpr:" + currentQuestion.id + ";res:" + answerChoice));
		finishedWork = 1;
	}

	void sendChallengeAnswers() {
		// The whole question list, placeholder included, is encoded into the "res" field.
		readState(request(BOARD_URL, "respondereto", ";idr:" + challengeId + ";res:" + AppUtils.encodeFlags(challengeQuestions)));
		finishedWork = 5;
	}

	void sendFinalAnswers() {
		readState(request(BOARD_URL, "respondefinal", ";idr:" + challengeId + ";res:" + AppUtils.encodeFlags(challengeQuestions)));
		finishedWork = 6;
	}

	/** Runs on the worker thread after each operation; the result is shown on the UI thread. */
	void afterWorker() {
		dismissProgress();
		// showWorkResult builds dialogs and may start an AsyncTask, so it is posted to the UI
		// thread.
		runOnUiThread(new Runnable() {
			public void run() {
				showWorkResult();
			}
		});
	}

	private void showWorkResult() {
		// A single answer hands over to WaitResultTask with "cierra" and shows no message here;
		// challenge sends choose their message from responseStatus first, then challengeResult.
		if (finishedWork == 1) {
			new WaitResultTask(this).execute(new String[] {"2", "", "cierra"});
			return;
		}
		Bundle bundle = new Bundle();
		if (responseStatus != 0) {
			bundle.putString("mensaje", getResources().getString(R.string.MSG_ERROR_COMUNICACION));
		} else if (challengeResult.equals("gana")) {
			bundle.putString("mensaje", getResources().getString(R.string.HasGanadoReto));
		} else if (challengeResult.equals("pierde")) {
			// Only a normal challenge (5) names the lost category; a final (6) passes null.
			new BuildLostChallengeMessage(this, finishedWork == 5 ? lostCategory : null, bundle, myHits, rivalHits).run();
		} else if (challengeResult.equals("empata")) {
			bundle.putString("mensaje", getResources().getString(R.string.RetoEmpatado));
		} else {
			// Any other result, the empty string included, shows the RetoEnviado text.
			bundle.putString("mensaje", getResources().getString(R.string.RetoEnviado));
		}
		new ShowBundleDialog(this, bundle).run();
		refreshBoard();
	}

	// ----- Answers -----

	/** The answer to the question of the QUESTION dialog (0: none, by Back or timeout). Only the first counts. */
	void answerQuestion(int choice) {
		if (!timerRunning) {
			return;
		}
		// The first of a click, Back or timeout clears the flag; every later call returns at the
		// check above.
		timerRunning = false;
		backKeyEnabled = false;
		answerChoice = choice;
		// Example: correctAnswer 3 and choice 2 marks 3 as correct and 2 as wrong; choice 0 only
		// marks 3.
		answerCorrect = currentQuestion != null && choice == currentQuestion.correctAnswer;
		if (choice > 0) {
			runOnUiThread(new DisableButton(this, choice));
		}
		if (!answerCorrect && currentQuestion != null) {
			runOnUiThread(new MarkCorrectAnswer(this));
			if (choice > 0) {
				runOnUiThread(new MarkWrongAnswer(this, choice));
			}
		}
		// The question dialog is recorded as the one awaiting the result before the send starts.
		waitDialog = questionDialog;
		startWorker(1);
	}

	/** The answer to the challenge question on show in the CHALLENGE_QUESTION dialog (0: none). Only the first counts. */
	void answerChallengeQuestion(int choice) {
		if (!timerRunning) {
			return;
		}
		timerRunning = false;
		backKeyEnabled = false;
		GameSummary question = (GameSummary) challengeQuestions.get(challengeQuestionIndex);
		// The result is kept on the question itself, in the list that sendChallengeAnswers and
		// sendFinalAnswers encode.
		question.answeredRight = choice == question.correctAnswer;
		runOnUiThread(new MarkCorrectChallengeAnswer(this));
		waitDialog = challengeDialog;
		// WaitResultTask is started from the UI thread with "sigue", where a single question
		// answer uses "cierra".
		runOnUiThread(new Runnable() {
			public void run() {
				new WaitResultTask(Tablero.this).execute(new String[] {"2", "", "sigue"});
			}
		});
	}

	// ----- Dialogs -----

	/** The MESSAGE dialog closed: the first question of a challenge that has not started yet follows. */
	public void onDismiss(DialogInterface closed) {
		// Example: index 4 with list size 4 is past the last question, so nothing reopens.
		if ((answeringChallenge || answeringFinal) && !timerRunning && challengeQuestionIndex < challengeQuestions.size()) {
			showDialog(CHALLENGE_QUESTION);
		}
	}

	/**
	 * Every dialog gets the custom theme and no title bar, and shows the inflated layout.
	 */
	private Dialog newDialog(int layout) {
		View view = LayoutInflater.from(this).inflate(layout, null);
		Dialog created = new Dialog(this, R.style.Theme_CustomDialog);
		created.requestWindowFeature(Window.FEATURE_NO_TITLE);
		created.setContentView(view);
		return created;
	}

	/**
	 * The cast throws ClassCastException if id names a view that is not a Button.
	 */
	private Button button(Dialog owner, int id) {
		Button found = (Button) owner.findViewById(id);
		found.setTypeface(typeface);
		return found;
	}

	private TextView text(Dialog owner, int id) {
		TextView found = (TextView) owner.findViewById(id);
		found.setTypeface(typeface);
		return found;
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog result = null;
		switch (id) {
			case QUESTION:
				questionDialog = newDialog(R.layout.dialogo_pregunta);
				categoryText = text(questionDialog, R.id.txtCategoriaP);
				questionText = text(questionDialog, R.id.txtPreguntaP);
				answerButton1 = button(questionDialog, R.id.btRespuesta1P);
				answerButton2 = button(questionDialog, R.id.btRespuesta2P);
				answerButton3 = button(questionDialog, R.id.btRespuesta3P);
				answerButton4 = button(questionDialog, R.id.btRespuesta4P);
				questionTimerBar = (ProgressBar) questionDialog.findViewById(R.id.pbTiempoP);
				// Cleared before refilling so a rebuilt dialog leaves no stale buttons; index 0
				// stays null.
				answerButtons.clear();
				answerButtons.add(null);
				answerButtons.add(answerButton1);
				answerButtons.add(answerButton2);
				answerButtons.add(answerButton3);
				answerButtons.add(answerButton4);
				answerButton1.setOnClickListener(new AnswerClickListener(this));
				answerButton2.setOnClickListener(new AnswerButton2Listener(this));
				answerButton3.setOnClickListener(new AnswerButton3Listener(this));
				answerButton4.setOnClickListener(new AnswerButton4Listener(this));
				questionDialog.setOnKeyListener(new AnswerBackKeyListener(this));
				// Not cancelable, so Back is handled by AnswerBackKeyListener instead of closing
				// the dialog.
				questionDialog.setCancelable(false);
				result = questionDialog;
				break;
			case CHALLENGE_QUESTION:
				challengeDialog = newDialog(R.layout.dialogo_reto);
				challengeCounterText = text(challengeDialog, R.id.txtContadorR);
				challengeQuestionText = text(challengeDialog, R.id.txtPreguntaR);
				challengeTimerBar = (ProgressBar) challengeDialog.findViewById(R.id.pbTiempoR);
				challengeAnswerButtons.clear();
				challengeAnswerButtons.add(null);
				challengeAnswerButtons.add(button(challengeDialog, R.id.btRespuesta1R));
				challengeAnswerButtons.add(button(challengeDialog, R.id.btRespuesta2R));
				challengeAnswerButtons.add(button(challengeDialog, R.id.btRespuesta3R));
				challengeAnswerButtons.add(button(challengeDialog, R.id.btRespuesta4R));
				((Button) challengeAnswerButtons.get(1)).setOnClickListener(new ChoiceButton1Listener(this));
				((Button) challengeAnswerButtons.get(2)).setOnClickListener(new ChoiceButton2Listener(this));
				((Button) challengeAnswerButtons.get(3)).setOnClickListener(new ChoiceButton3Listener(this));
				((Button) challengeAnswerButtons.get(4)).setOnClickListener(new ChoiceButton4Listener(this));
				challengeDialog.setOnKeyListener(new ChoiceBackKeyListener(this));
				challengeDialog.setCancelable(false);
				result = challengeDialog;
				break;
			case MENU:
				menuDialog = newDialog(R.layout.dialogo_menu_tablero);
				button(menuDialog, R.id.btSalirMT).setOnClickListener(new ExitClickListener(this));
				menuDialog.setOnKeyListener(new ExitBackKeyListener(this));
				result = menuDialog;
				break;
			case MESSAGE:
				messageDialog = newDialog(R.layout.dialogo_msg_ok);
				messageText = text(messageDialog, R.id.txtMensajePM);
				button(messageDialog, R.id.btOkPM).setOnClickListener(new CloseDialogClickListener(this));
				// Only this dialog reports its dismissal to onDismiss, which starts a pending
				// challenge's first question.
				messageDialog.setOnDismissListener(this);
				result = messageDialog;
				break;
			case NUDGE_SENT:
				nudgeDialog = newDialog(R.layout.dialogo_msg_ok);
				nudgeText = text(nudgeDialog, R.id.txtMensajePM);
				// The nudge text is set once here, since this dialog always shows the same
				// message.
				nudgeText.setText(getResources().getString(R.string.ToqueEnviado));
				button(nudgeDialog, R.id.btOkPM).setOnClickListener(new CloseDialogClickListener(this));
				result = nudgeDialog;
				break;
			case END_OF_GAME:
				endDialog = newDialog(R.layout.dialogo_msg_sino);
				endText = text(endDialog, R.id.txtMensajeMsgSN);
				inviteAgainButton = button(endDialog, R.id.btSiMsgSN);
				inviteAgainButton.setText(getResources().getString(R.string.InvitarDeNuevo));
				inviteAgainButton.setOnClickListener(new InviteAgainClickListener(this));
				Button closeButton = button(endDialog, R.id.btNoMsgSN);
				closeButton.setText(getResources().getString(R.string.Cerrar));
				closeButton.setOnClickListener(new CloseEndDialogClickListener(this));
				// The end dialog hides its share button and progress bar.
				endDialog.findViewById(R.id.btCompartirSN).setVisibility(View.GONE);
				endDialog.findViewById(R.id.pbMsgSN).setVisibility(View.INVISIBLE);
				result = endDialog;
				break;
			case PROGRESS:
				progressDialog = newDialog(R.layout.dialogo_progreso);
				text(progressDialog, R.id.txtMensajeProg).setText(getResources().getString(R.string.Cargando));
				progressDialog.setOnKeyListener(new ProgressBackKeyListener(this));
				result = progressDialog;
				break;
			case HELP:
				helpDialog = newDialog(R.layout.dialogo_ayuda_tablero);
				text(helpDialog, R.id.txtTituloAT);
				text(helpDialog, R.id.txtDadoAT);
				text(helpDialog, R.id.txtCasillasAT);
				text(helpDialog, R.id.txtBotonesAT);
				button(helpDialog, R.id.btOkAT).setOnClickListener(new BoardHelpOkClickListener(this));
				helpDialog.setOnKeyListener(new HelpBackKeyListener(this));
				result = helpDialog;
				break;
		}
		return result;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog shown, Bundle args) {
		switch (id) {
			case QUESTION:
				// With no question loaded nothing is filled and no timer starts.
				if (currentQuestion == null) {
					break;
				}
				categoryText.setText(ResourceFormatter.resolveCategory(currentQuestion.category, context));
				questionText.setText(currentQuestion.text);
				for (int i = 1; i <= 4; i++) {
					Button answer = (Button) answerButtons.get(i);
					answer.setText((String) currentQuestion.answers.get(i));
					// Background, colour and clickability are reset because the last answer's
					// marks stay on the reused buttons.
					answer.setBackgroundResource(R.drawable.btrespuestap);
					answer.setTextColor(Color.BLACK);
					answer.setClickable(true);
				}
				new ResetQuestionTimerBar(this).run();
				questionTimerBar.setEnabled(true);
				questionTimerBar.setVisibility(View.VISIBLE);
				// timerRunning must be true before QuestionTimerThread starts, or its loop ends at
				// once and no answer is taken.
				timerRunning = true;
				backKeyEnabled = true;
				new Thread(new QuestionTimerThread(this)).start();
				break;
			case CHALLENGE_QUESTION:
				// Shown again while its question runs (exit during a challenge): the question goes on.
				if (timerRunning || challengeQuestionIndex < 1 || challengeQuestionIndex >= challengeQuestions.size()) {
					break;
				}
				GameSummary question = (GameSummary) challengeQuestions.get(challengeQuestionIndex);
				// The counter excludes the placeholder, e.g. index 2 with list size 6 reads
				// question 2 of 5.
				challengeCounterText.setText(getResources().getString(R.string.PreguntaDeReto, challengeQuestionIndex, challengeQuestions.size() - 1));
				challengeQuestionText.setText(question.text);
				for (int i = 1; i <= 4; i++) {
					Button answer = (Button) challengeAnswerButtons.get(i);
					answer.setText((String) question.answers.get(i));
					answer.setBackgroundResource(R.drawable.btrespuestap);
					answer.setTextColor(Color.BLACK);
				}
				new ResetChallengeTimerBar(this).run();
				challengeTimerBar.setEnabled(true);
				challengeTimerBar.setVisibility(View.VISIBLE);
				drawingPaused = true;
				timerRunning = true;
				backKeyEnabled = true;
				new Thread(new ChallengeTimerThread(this)).start();
				break;
			case MESSAGE:
				infoDialog = shown;
				// A missing bundle shows an empty text; args is the bundle given to showDialog.
				messageText.setText(args == null ? "" : args.getString("mensaje"));
				break;
			case NUDGE_SENT:
				infoDialog = shown;
				break;
			case END_OF_GAME:
				// endResult equal to this player's id means this player won.
				endText.setText(getResources().getString(endResult == settings.playerId ? R.string.HasGanadoPartida : R.string.HasPerdidoPartida));
				// No rematch button is offered against the machine.
				inviteAgainButton.setVisibility(againstMachine ? View.GONE : View.VISIBLE);
				break;
		}
	}
}
