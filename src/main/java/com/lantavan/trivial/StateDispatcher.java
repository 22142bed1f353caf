package com.lantavan.trivial;

import android.os.Bundle;

/**
 * Runs the loader for pendingAction, then one follow-up chosen from responseStatus, maintenance,
 * myTurn and gameState.
 */
final class StateDispatcher implements Runnable {
    final Tablero board;

    StateDispatcher(final Tablero board) {
        this.board = board;
    }

    @Override
    public void run() {
        // pendingAction must be non-null. An unknown value loads nothing but still runs the
        // follow-up and the progress dismissal below.
        final String action = board.pendingAction;
        if (action.equals("cargatablero")) {
            board.loadBoard();
        } else if (action.equals("eligecasilla")) {
            board.requestSquares();
        } else if (action.equals("pregunta")) {
            board.loadQuestion();
        } else if (action.equals("reto")) {
            board.loadChallenge();
        } else if (action.equals("vuelveatirar")) {
            board.rollAgain();
        } else if (action.equals("creareto")) {
            board.createChallenge();
        } else if (action.equals("crearetofinal")) {
            board.loadFinalChallenge();
        } else if (action.equals("toque")) {
            board.sendNudge();
        } else if (action.equals("invitar")) {
            board.inviteRival();
        }
        // Branches are tested in order and the first match wins. A game that is not over with
        // responseStatus 0 handles the pending action.
        if (board.responseStatus == 0 && !board.maintenance) {
            // A finished game wins over any awaited reply.
            if (board.gameState.equals("fin") || board.gameFinished) {
                board.updateBoard(0, 0, false, false, false, false);
                board.showResult(board.endResult);
            } else if (board.myTurn && action.equals("pregunta") && board.gameState.equals("respondepregunta")) {
                board.updateBoard(0, 0, false, false, false, false);
                board.runOnUiThread(new ShowQuestionDialog(this));
            } else if (board.myTurn && action.equals("cargatablero") && board.gameState.equals("respondepregunta")) {
                board.loadQuestion();
                board.updateBoard(0, 0, false, false, false, false);
                board.runOnUiThread(new ShowQuestionDialogAfterLoad(this));
            } else if (board.myTurn && (action.equals("cargatablero") || action.equals("creareto")) && board.gameState.equals("respondereto")) {
                // answeringChallenge is set and the progress dismissed before the challenge is shown
                // and the reply dialog opens.
                board.answeringChallenge = true;
                board.dismissProgress();
                board.updateBoard(0, 0, false, false, false, false);
                board.loadChallenge();
                board.challengeQuestionIndex = 1;
                final Bundle bundle = new Bundle();
                bundle.putString("mensaje", board.getResources().getString(R.string.AContinuacionReto));
                board.runOnUiThread(new ShowReplyDialog(this, bundle));
            } else if (board.myTurn && (action.equals("cargatablero") || action.equals("pregunta")) && board.gameState.equals("respondefinal")) {
                board.answeringFinal = true;
                board.updateBoard(0, 0, false, false, false, true);
                board.loadFinalChallenge();
            } else if (board.myTurn && action.equals("crearetofinal") && board.gameState.equals("respondefinal")) {
                board.answeringFinal = true;
                board.updateBoard(0, 0, false, false, false, false);
                board.loadFinalChallenge();
                board.challengeQuestionIndex = 1;
                final Bundle bundle = new Bundle();
                bundle.putString("mensaje", board.getResources().getString(R.string.AContinuacionReto));
                board.runOnUiThread(new ShowFinalReplyDialog(this, bundle));
            } else if (board.myTurn && board.gameState.equals("eligecasilla")) {
                board.selectSquares(board.firstOption, board.secondOption);
                board.updateBoard(board.firstOption, board.secondOption, false, false, false, false);
            } else if (board.myTurn && board.gameState.equals("tiradado")) {
                board.updateBoard(0, 0, true, false, false, false);
            } else if (board.gameState.equals("toque")) {
                board.runOnUiThread(new ShowNudgeDialog(this));
            } else if (board.gameState.equals("invitar")) {
                // The progress is dismissed before finish(), as the activity closes.
                board.dismissProgress();
                board.finish();
            } else {
                // By default the fourth and fifth render flags are on only against a person.
                board.updateBoard(0, 0, false, !board.againstMachine, !board.againstMachine, false);
            }
        } else if (board.responseStatus == 5) {
            board.updateBoard(0, 0, false, false, false, false);
        } else if (board.responseStatus == -1) {
            board.updateBoard(0, 0, false, true, false, false);
        } else if (board.maintenance) {
            board.runOnUiThread(new ShowMaintenanceToast(this));
        }
        // This runs on every path, after any render: the progress is dismissed and the board marked ready.
        board.dismissProgress();
        board.boardUpdated();
        // The help dialog appears while "ayudaTablero" is 0 or absent.
        if (board.prefs.getInt("ayudaTablero", 0) == 0) {
            board.runOnUiThread(new ShowHelpDialog(this));
        }
        System.gc();
    }
}
