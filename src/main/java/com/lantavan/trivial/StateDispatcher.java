package com.lantavan.trivial;

import android.os.Bundle;

/**
 * Runs the loader for pendingState, then one follow-up chosen from resultCode, isGameOver,
 * awaitingReply and pendingAction.
 */
final class StateDispatcher implements Runnable {
    final Tablero a;

    StateDispatcher(final Tablero a) {
        this.a = a;
    }

    @Override
    public void run() {
        // pendingState must be non-null. An unknown value loads nothing but still runs the
        // follow-up and the save below.
        final String state = a.pendingState;
        if (state.equals("cargatablero")) {
            Tablero.loadBoard(a);
        } else if (state.equals("eligecasilla")) {
            Tablero.chooseSquare(a);
        } else if (state.equals("pregunta")) {
            Tablero.showQuestion(a);
        } else if (state.equals("reto")) {
            Tablero.showChallenge(a);
        } else if (state.equals("vuelveatirar")) {
            Tablero.rollAgain(a);
        } else if (state.equals("creareto")) {
            Tablero.createChallenge(a);
        } else if (state.equals("crearetofinal")) {
            Tablero.showFinalChallenge(a);
        } else if (state.equals("toque")) {
            Tablero.handleTouch(a);
        } else if (state.equals("invitar")) {
            Tablero.invite(a);
        }
        // Branches are tested in order and the first match wins. A game that is not over with
        // resultCode 0 handles the pending action.
        if (a.resultCode == 0 && !a.isGameOver) {
            // A finished game wins over any awaited reply.
            if (a.pendingAction.equals("fin") || a.isFinished) {
                a.render(0, 0, false, false, false, false);
                Tablero.showResult(a, a.result);
            } else if (a.awaitingReply && state.equals("pregunta") && a.pendingAction.equals("respondepregunta")) {
                a.render(0, 0, false, false, false, false);
                a.runOnUiThread(new ShowQuestionDialog(this));
            } else if (a.awaitingReply && state.equals("cargatablero") && a.pendingAction.equals("respondepregunta")) {
                Tablero.showQuestion(a);
                a.render(0, 0, false, false, false, false);
                a.runOnUiThread(new ShowQuestionDialogAfterLoad(this));
            } else if (a.awaitingReply && (state.equals("cargatablero") || state.equals("creareto")) && a.pendingAction.equals("respondereto")) {
                // challengeActive is saved before the challenge is shown and the reply dialog
                // opens.
                a.challengeActive = true;
                a.persistState();
                a.render(0, 0, false, false, false, false);
                Tablero.showChallenge(a);
                a.squareIndex = 1;
                final Bundle bundle = new Bundle();
                bundle.putString("mensaje", a.getResources().getString(R.string.AContinuacionReto));
                a.runOnUiThread(new ShowReplyDialog(this, bundle));
            } else if (a.awaitingReply && (state.equals("cargatablero") || state.equals("pregunta")) && a.pendingAction.equals("respondefinal")) {
                a.finalActive = true;
                a.render(0, 0, false, false, false, true);
                Tablero.showFinalChallenge(a);
            } else if (a.awaitingReply && state.equals("crearetofinal") && a.pendingAction.equals("respondefinal")) {
                a.finalActive = true;
                a.render(0, 0, false, false, false, false);
                Tablero.showFinalChallenge(a);
                a.squareIndex = 1;
                final Bundle bundle = new Bundle();
                bundle.putString("mensaje", a.getResources().getString(R.string.AContinuacionReto));
                a.runOnUiThread(new ShowFinalReplyDialog(this, bundle));
            } else if (a.awaitingReply && a.pendingAction.equals("eligecasilla")) {
                Tablero.selectSquare(a, a.selectedRow, a.selectedCol);
                a.render(a.selectedRow, a.selectedCol, false, false, false, false);
            } else if (a.awaitingReply && a.pendingAction.equals("tiradado")) {
                a.render(0, 0, true, false, false, false);
            } else if (a.pendingAction.equals("toque")) {
                a.runOnUiThread(new ShowDialog10(this));
            } else if (a.pendingAction.equals("invitar")) {
                // State is saved before finish(), so the "invitar" action is stored as the
                // activity closes.
                a.persistState();
                a.finish();
            } else {
                // By default the fourth and fifth render flags are on only outside multiplayer.
                a.render(0, 0, false, !a.isMultiplayer, !a.isMultiplayer, false);
            }
        } else if (a.resultCode == 5) {
            a.render(0, 0, false, false, false, false);
        } else if (a.resultCode == -1) {
            a.render(0, 0, false, true, false, false);
        } else if (a.isGameOver) {
            a.runOnUiThread(new ShowMaintenanceToast(this));
        }
        // This runs on every path, after any render, so the saved state matches the branch taken.
        a.persistState();
        Tablero.updateProgress(a);
        // The help dialog appears while "ayudaTablero" is 0 or absent.
        if (a.prefs.getInt("ayudaTablero", 0) == 0) {
            a.runOnUiThread(new ShowHelpDialog(this));
        }
        System.gc();
    }
}
