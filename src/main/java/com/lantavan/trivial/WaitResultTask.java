package com.lantavan.trivial;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;

/**
 * Sleeps params[0] seconds off the UI thread, then dismisses the wait dialog, queues the result
 * dialog and, for "sigue", moves on to the next challenge question.
 */
final class WaitResultTask extends AsyncTask {

    final Tablero board;
    String action;

    protected final void onPreExecute() {
    }

    /**
     * params[0] must be a whole number of seconds, e.g. "3" sleeps 3000 ms. params[2] is the
     * action read in onPostExecute.
     */
    protected final Object doInBackground(Object... obj) {
        String[] params = (String[]) obj;
        action = params[2];
        SystemClock.sleep(Integer.valueOf(params[0]).intValue() * 1000);
        return null;
    }

    protected final void onProgressUpdate(Object values[]) {
    }

    protected final void onPostExecute(Object obj) {
        if (board.waitDialog != null) {
            board.waitDialog.dismiss();
            // The 20th fail against the machine takes this branch before any category check.
            if (board.againstMachine && board.failCount == 20) {
                board.dialogMessage = board.getResources().getString(R.string.HasPerdidoPartidaMaquina);
                Bundle bundle = new Bundle();
                bundle.putString("mensaje", board.dialogMessage);
                board.runOnUiThread(new MachineGameLostDialogRunnable(this, bundle));
            } else if ((board.lostCategory.equals("") || board.lostCategory.equals("NULL") || board.lostCategory.equals("null") || board.answerCorrect && !board.againstMachine) && board.failCount != 20) {
                if (action.equals("cierra") && (!board.lostCategory.equals("") && !board.lostCategory.equals("NULL") && !board.lostCategory.equals("null") || !board.wonCategory.equals("") && !board.wonCategory.equals("NULL") && !board.wonCategory.equals("null")) && board.answerCorrect) {
                    Bundle bundle = new Bundle();
                    // Against the machine, or with no lost category, the won-point text is used.
                    // An empty wonCategory leaves the earlier dialogMessage in place.
                    if (board.lostCategory.equals("") || board.lostCategory.equals("NULL") || board.lostCategory.equals("null") || board.againstMachine) {
                        if (!board.wonCategory.equals(""))
                            board.dialogMessage = (new StringBuilder(String.valueOf(board.getResources().getString(R.string.EnhorabuenaHasGanadoPunto)))).append(" ").append(ResourceFormatter.resolveCategory(board.wonCategory, board.context)).append(".").toString();
                    } else {
                        board.dialogMessage = (new StringBuilder(String.valueOf(board.getResources().getString(R.string.LeHasQuitadoPunto)))).append(" ").append(ResourceFormatter.resolveCategory(board.lostCategory, board.context)).append(".").toString();
                    }
                    bundle.putString("mensaje", board.dialogMessage);
                    board.runOnUiThread(new PlayerWonDialogRunnable(this, bundle));
                }
            } else {
                Bundle bundle = new Bundle();
                String message = "";
                if (!board.lostCategory.equals("") && !board.lostCategory.equals("NULL") && !board.lostCategory.equals("null"))
                    message = (new StringBuilder(String.valueOf(board.getResources().getString(R.string.LoSentimosPerdidoPunto)))).append(" ").append(ResourceFormatter.resolveCategory(board.lostCategory, board.context)).append(". ").toString();
                // On the 20th fail the game is stopped and that text goes after any lost-point text.
                if (board.failCount == 20) {
                    board.gameActive = false;
                    message = (new StringBuilder(String.valueOf(message))).append(board.getResources().getString(R.string.HasPerdidoPartidaHumano)).toString();
                }
                bundle.putString("mensaje", message);
                board.runOnUiThread(new PlayerLostDialogRunnable(this, bundle));
            }
        }
        if (board.progressDialog != null)
            board.progressDialog.dismiss();
        if (action.equals("sigue")) {
            // Incremented before the bounds check, so the last challenge question falls through to the
            // branch that sends the answers.
            board.challengeQuestionIndex++;
            if ((board.answeringChallenge || board.answeringFinal) && board.challengeQuestionIndex < board.challengeQuestions.size()) {
                board.updateBoard(0, 0, false, false, false, false);
                board.showDialog(Tablero.CHALLENGE_QUESTION);
            } else if (board.answeringChallenge || board.answeringFinal) {
                board.showDialog(Tablero.PROGRESS, null);
                board.drawingPaused = false;
                // A challenge takes precedence over a final one. Any previous worker is interrupted
                // and replaced, so only one runs.
                if (board.answeringChallenge && !board.answeringFinal) {
                    board.workerAction = 5;
                    if (board.workerThread != null) {
                        board.workerThread.interrupt();
                        board.workerThread = null;
                    }
                    board.workerThread = new Thread(board.workerTask);
                    board.workerThread.start();
                } else if (board.answeringFinal) {
                    board.updateBoard(0, 0, false, false, false, false);
                    board.workerAction = 6;
                    if (board.workerThread != null) {
                        board.workerThread.interrupt();
                        board.workerThread = null;
                    }
                    board.workerThread = new Thread(board.workerTask);
                    board.workerThread.start();
                }
                // Both flags are cleared, so a later "sigue" only advances challengeQuestionIndex.
                board.answeringFinal = false;
                board.answeringChallenge = false;
            }
        }
        board.refreshBoard();
        System.gc();
    }

    WaitResultTask(Tablero tablero) {
        super();
        board = tablero;
    }
}
