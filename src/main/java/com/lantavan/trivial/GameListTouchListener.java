/*
 * Handles a press on a game-list row: it looks up the row's game in the adapter's list by the
 * holder's position, picks cancel-invitation, cancel-game or remove from that game's rank, and has
 * the adapter's activity show the matching dialog with a Bundle of position, rank and action.
 */
package com.lantavan.trivial;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

final class GameListTouchListener implements View.OnTouchListener {
  final GameListAdapter adapter;
  private final GameRowHolder holder;

  public final boolean onTouch(View view, MotionEvent event) {
    boolean consumed;
    // Only ACTION_DOWN is handled and consumed. Other actions return false so they pass on.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      Bundle bundle = new Bundle();
      bundle.putInt("posicion", holder.position);
      // With an empty list no dialog is shown, but the press is still consumed.
      if (adapter.partidas.size() > 0) {
        // Below rank 3 the game can be cancelled: rank 2 cancels an invitation, other ranks cancel
        // the game; from rank 3 up it is removed instead.
        if (((GameItem) adapter.partidas.get(holder.position)).getRank() < 3) {
          bundle.putInt("indice", holder.position);
          bundle.putInt("estado", ((GameItem) adapter.partidas.get(holder.position)).getRank());
          if (((GameItem) adapter.partidas.get(holder.position)).getRank() == 2) {
            bundle.putString("accion", "cancelainvitacion");
            adapter.activity.showDialog(MainActivity.GAME_CANCEL_CHALLENGE_SN, bundle);
          } else {
            bundle.putString("accion", "cancelapartida");
            adapter.activity.showDialog(MainActivity.GAME_CANCEL_SN, bundle);
          }
        } else {
          bundle.putInt("indice", holder.position);
          bundle.putInt("estado", ((GameItem) adapter.partidas.get(holder.position)).getRank());
          bundle.putString("accion", "borrapartida");
          adapter.activity.showDialog(MainActivity.GAME_REMOVE_SN, bundle);
        }
      }
      consumed = true;
    } else {
      consumed = false;
    }
    return consumed;
  }

  GameListTouchListener(GameListAdapter listAdapter, GameRowHolder rowHolder) {
    super();
    adapter = listAdapter;
    holder = rowHolder;
  }
}
