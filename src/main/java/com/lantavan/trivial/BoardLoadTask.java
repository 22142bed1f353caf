/*
 * Runs one board operation per execution: onPreExecute copies board.pendingAction into action and
 * shows progress, doInBackground maps that action string to a Tablero loader, and onPostExecute
 * picks one screen update. After the loader, if responseStatus is 0 and it is my turn,
 * doInBackground also fetches whatever the new gameState waits on. onPostExecute decides from
 * responseStatus, maintenance, myTurn, gameState and action as the loaders left them on the shared
 * board. All results travel through board fields, not the task's return value.
 */
package com.lantavan.trivial;

import android.os.AsyncTask;
import android.os.Bundle;

/**
 * AsyncTask para las diferentes operaciones del tablero
 */
final class BoardLoadTask extends AsyncTask
{
    /**
     * Shared board whose fields carry the loaders' results from the worker thread to
     * onPostExecute.
     */
    final Tablero board;

    /**
     * Stays null until onPreExecute runs, so every action.equals call relies on a non-null
     * pendingAction being set before the task is executed.
     */
    String action;

    /**
     * Runs on the worker thread. An action that matches none of the strings calls no loader, and
     * the follow-up step below only fires for the actions it lists.
     */
    protected final Object doInBackground(Object params[])
    {
        if(action.equals("cargatablero"))
            board.loadBoard();
        else
        if(action.equals("eligecasilla"))
            board.requestSquares();
        else
        if(action.equals("pregunta"))
            board.loadQuestion();
        else
        if(action.equals("reto"))
            board.loadChallenge();
        else
        if(action.equals("vuelveatirar"))
            board.rollAgain();
        else
        if(action.equals("creareto"))
            board.createChallenge();
        else
        if(action.equals("crearetofinal"))
            board.loadFinalChallenge();
        else
        if(action.equals("toque"))
            board.sendNudge();
        else
        if(action.equals("invitar"))
            board.inviteRival();
        // What the state reached waits on is fetched here too, off the UI thread: the question of
        // a loaded board, the challenge questions and the final challenge's questions.
        if(board.responseStatus == 0 && board.myTurn)
        {
            // Example: cargatablero leaves gameState at respondereto, so loadChallenge runs here,
            // and onPostExecute then takes its respondereto branch with the challenge already
            // loaded.
            if(action.equals("cargatablero") && board.gameState.equals("respondepregunta"))
                board.loadQuestion();
            else
            if((action.equals("cargatablero") || action.equals("creareto")) && board.gameState.equals("respondereto"))
                board.loadChallenge();
            else
            if((action.equals("cargatablero") || action.equals("pregunta")) && board.gameState.equals("respondefinal"))
                board.loadFinalChallenge();
        }
        // The return value is ignored; onPostExecute reads everything from board fields.
        return null;
    }

    protected final void onPostExecute(Object obj)
    {
        // Branches are tried in order and the first match wins. A finished game (fin or
        // gameFinished) therefore outranks every turn state, and maintenance skips this chain even
        // when the status is 0.
        if(board.responseStatus == 0 && !board.maintenance)
        {
            if(board.gameState.equals("fin") || board.gameFinished)
            {
                board.updateBoard(0, 0, false, false, false, false);
                board.showResult(board.endResult);
            } else
            if(board.myTurn && action.equals("pregunta") && board.gameState.equals("respondepregunta"))
            {
                board.updateBoard(0, 0, false, false, false, false);
                board.runOnUiThread(new ShowQuestionDialogRunnable(this));
            } else
            if(board.myTurn && action.equals("cargatablero") && board.gameState.equals("respondepregunta"))
            {
                // After loading a board that waits on a question (fetched in doInBackground), shows
                // the QUESTION dialog.
                board.updateBoard(0, 0, false, false, false, false);
                board.runOnUiThread(new ShowQuestionDialogAfterLoadRunnable(this));
            } else
            if(board.myTurn && (action.equals("cargatablero") || action.equals("creareto")) && board.gameState.equals("respondereto"))
            {
                // ChallengeTimerThread only submits a 0 on timeout while this flag or
                // answeringFinal is set and challengeQuestionIndex is below
                // challengeQuestions.size(), so the flag goes up and the index restarts at 1
                // before the intro message.
                board.answeringChallenge = true;
                board.dismissProgress();
                board.updateBoard(0, 0, false, false, false, false);
                board.challengeQuestionIndex = 1;
                Bundle bundle = new Bundle();
                bundle.putString("mensaje", board.getResources().getString(R.string.AContinuacionReto));
                board.runOnUiThread(new ShowMessageDialogRunnable(this, bundle));
            } else
            if(board.myTurn && (action.equals("cargatablero") || action.equals("pregunta")) && board.gameState.equals("respondefinal"))
            {
                board.answeringFinal = true;
                // This path passes true as the sixth flag and shows no intro message, unlike the
                // crearetofinal branch below, which resets the index and posts the message.
                board.updateBoard(0, 0, false, false, false, true);
            } else
            if(board.myTurn && action.equals("crearetofinal") && board.gameState.equals("respondefinal"))
            {
                board.answeringFinal = true;
                board.updateBoard(0, 0, false, false, false, false);
                board.challengeQuestionIndex = 1;
                Bundle finalBundle = new Bundle();
                finalBundle.putString("mensaje", board.getResources().getString(R.string.AContinuacionReto));
                board.runOnUiThread(new ShowFinalMessageDialogRunnable(this, finalBundle));
            } else
            if(board.myTurn && board.gameState.equals("eligecasilla"))
            {
                // Calls selectSquares with the selected cell, then redraws centred on that cell.
                board.selectSquares(board.firstOption, board.secondOption);
                board.updateBoard(board.firstOption, board.secondOption, false, false, false, false);
            } else
            if(board.myTurn && board.gameState.equals("tiradado"))
                board.updateBoard(0, 0, true, false, false, false);
            else
            if(board.gameState.equals("toque"))
                board.runOnUiThread(new ShowNudgeDialogRunnable(this));
            else
            if(board.gameState.equals("invitar"))
            {
                board.dismissProgress();
                // dismissProgress runs once more after the chain whatever branch was taken.
                board.finish();
            } else
            {
                // The fourth and fifth flags are true only against a person.
                board.updateBoard(0, 0, false, !board.againstMachine, !board.againstMachine, false);
            }
        } else
        if(board.responseStatus == 5)
            board.updateBoard(0, 0, false, false, false, false);
        else
        if(board.responseStatus == -1)
            board.updateBoard(0, 0, false, true, false, false);
        else
        if(board.maintenance)
            board.runOnUiThread(new ShowBoardMaintenanceToastRunnable(this));
        // Runs for every outcome: progress is dismissed, boardUpdated() is called, and the HELP dialog
        // appears while ayudaTablero is 0.
        board.dismissProgress();
        board.boardUpdated();
        // getInt returns the default 0 when the key is missing, so the HELP dialog also appears
        // before ayudaTablero has ever been stored.
        if(board.prefs.getInt("ayudaTablero", 0) == 0)
            board.runOnUiThread(new ShowBoardHelpDialogRunnable(this));
        // Only a request; the runtime may ignore it.
        System.gc();
    }

    protected final void onProgressUpdate(Object params[])
    {
    }

    BoardLoadTask(Tablero board)
    {
        super();
        // Stays null until onPreExecute copies pendingAction.
        action = null;
        this.board = board;
    }

    protected final void onPreExecute()
    {
        // onPreExecute runs on the UI thread before doInBackground starts, so a later change to
        // pendingAction does not affect this run.
        action = board.pendingAction;
        board.showProgress();
    }
}
