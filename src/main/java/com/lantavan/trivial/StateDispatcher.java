package com.lantavan.trivial;

import android.os.Bundle;

/**
 * Runs the loader for pendingAction, then one follow-up chosen from responseStatus, maintenance,
 * myTurn and gameState.
 */
final class StateDispatcher implements Runnable {
    final Tablero a;

    StateDispatcher(final Tablero a) {
        this.a = a;
    }

    @Override
    public void run() {
        // pendingAction must be non-null. An unknown value loads nothing but still runs the
        // follow-up and the progress dismissal below.
        final String state = a.pendingAction;
        if (state.equals("cargatablero")) {
            a.loadBoard();
        } else if (state.equals("eligecasilla")) {
            a.requestSquares();
        } else if (state.equals("pregunta")) {
            a.loadQuestion();
        } else if (state.equals("reto")) {
            a.loadChallenge();
        } else if (state.equals("vuelveatirar")) {
            a.rollAgain();
        } else if (state.equals("creareto")) {
            a.createChallenge();
        } else if (state.equals("crearetofinal")) {
            a.loadFinalChallenge();
        } else if (state.equals("toque")) {
            a.sendNudge();
        } else if (state.equals("invitar")) {
            a.inviteRival();
        }
        // Branches are tested in order and the first match wins. A game that is not over with
        // responseStatus 0 handles the pending action.
        if (a.responseStatus == 0 && !a.maintenance) {
            // A finished game wins over any awaited reply.
            if (a.gameState.equals("fin") || a.gameFinished) {
                a.updateBoard(0, 0, false, false, false, false);
                a.showResult(a.endResult);
            } else if (a.myTurn && state.equals("pregunta") && a.gameState.equals("respondepregunta")) {
                a.updateBoard(0, 0, false, false, false, false);
                a.runOnUiThread(new ShowQuestionDialog(this));
            } else if (a.myTurn && state.equals("cargatablero") && a.gameState.equals("respondepregunta")) {
                a.loadQuestion();
                a.updateBoard(0, 0, false, false, false, false);
                a.runOnUiThread(new ShowQuestionDialogAfterLoad(this));
            } else if (a.myTurn && (state.equals("cargatablero") || state.equals("creareto")) && a.gameState.equals("respondereto")) {
                // answeringChallenge is set and the progress dismissed before the challenge is shown
                // and the reply dialog opens.
                a.answeringChallenge = true;
                a.dismissProgress();
                a.updateBoard(0, 0, false, false, false, false);
                a.loadChallenge();
                a.challengeQuestionIndex = 1;
                final Bundle bundle = new Bundle();
                bundle.putString("mensaje", a.getResources().getString(R.string.AContinuacionReto));
                a.runOnUiThread(new ShowReplyDialog(this, bundle));
            } else if (a.myTurn && (state.equals("cargatablero") || state.equals("pregunta")) && a.gameState.equals("respondefinal")) {
                a.answeringFinal = true;
                a.updateBoard(0, 0, false, false, false, true);
                a.loadFinalChallenge();
            } else if (a.myTurn && state.equals("crearetofinal") && a.gameState.equals("respondefinal")) {
                a.answeringFinal = true;
                a.updateBoard(0, 0, false, false, false, false);
                a.loadFinalChallenge();
                a.challengeQuestionIndex = 1;
                final Bundle bundle = new Bundle();
                bundle.putString("mensaje", a.getResources().getString(R.string.AContinuacionReto));
                a.runOnUiThread(new ShowFinalReplyDialog(this, bundle));
            } else if (a.myTurn && a.gameState.equals("eligecasilla")) {
                a.selectSquares(a.firstOption, a.secondOption);
                a.updateBoard(a.firstOption, a.secondOption, false, false, false, false);
            } else if (a.myTurn && a.gameState.equals("tiradado")) {
                a.updateBoard(0, 0, true, false, false, false);
            } else if (a.gameState.equals("toque")) {
                a.runOnUiThread(new ShowNudgeDialog(this));
            } else if (a.gameState.equals("invitar")) {
                // The progress is dismissed before finish(), as the activity closes.
                a.dismissProgress();
                a.finish();
            } else {
                // By default the fourth and fifth render flags are on only outside multiplayer.
                a.updateBoard(0, 0, false, !a.challengeMode, !a.challengeMode, false);
            }
        } else if (a.responseStatus == 5) {
            a.updateBoard(0, 0, false, false, false, false);
        } else if (a.responseStatus == -1) {
            a.updateBoard(0, 0, false, true, false, false);
        } else if (a.maintenance) {
            a.runOnUiThread(new ShowMaintenanceToast(this));
        }
        // This runs on every path, after any render: the progress is dismissed and the board marked ready.
        a.dismissProgress();
        a.boardUpdated();
        // The help dialog appears while "ayudaTablero" is 0 or absent.
        if (a.prefs.getInt("ayudaTablero", 0) == 0) {
            a.runOnUiThread(new ShowHelpDialog(this));
        }
        System.gc();
    }
}
