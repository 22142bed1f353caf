package com.lantavan.trivial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The board screen of one game, opened with the game's id in the extra "idPartida".
 */
public class Tablero extends Activity {

	/** True while the board is on screen; GCMIntentService then restarts it instead of notifying. */
	static boolean inForeground = false;
	/** Id of the game the board shows. */
	static long currentGameId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentGameId = getIntent().getLongExtra("idPartida", 0);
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

	@Override
	public void finish() {
		setResult(RESULT_OK, new Intent());
		super.finish();
	}
}
