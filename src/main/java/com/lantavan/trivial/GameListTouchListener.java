package com.lantavan.trivial;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

final class GameListTouchListener implements View.OnTouchListener {
  final GameListAdapter host;
  private final GameRowHolder holder;

  public final boolean onTouch(View view, MotionEvent motionevent) {
    boolean flag;
    // Only ACTION_DOWN (0) is handled and consumed. Other actions return false so they pass on.
    if (motionevent.getAction() == 0) {
      Bundle bundle = new Bundle();
      bundle.putInt("posicion", holder.position);
      // With an empty list nothing is shown, but the touch is still consumed.
      if (host.partidas.size() > 0) {
        // Rank 2 opens dialog 3 to cancel an invitation. Ranks below 2 open dialog 4 to cancel a
        // game. Rank 3 or above opens dialog 14 to delete.
        if (((GameItem) host.partidas.get(holder.position)).getRank() < 3) {
          bundle.putInt("indice", holder.position);
          bundle.putInt("estado", ((GameItem) host.partidas.get(holder.position)).getRank());
          if (((GameItem) host.partidas.get(holder.position)).getRank() == 2) {
            bundle.putString("accion", "cancelainvitacion");
            host.activity.showDialog(3, bundle);
          } else {
            bundle.putString("accion", "cancelapartida");
            host.activity.showDialog(4, bundle);
          }
        } else {
          bundle.putInt("indice", holder.position);
          bundle.putInt("estado", ((GameItem) host.partidas.get(holder.position)).getRank());
          bundle.putString("accion", "borrapartida");
          host.activity.showDialog(14, bundle);
        }
      }
      flag = true;
    } else {
      flag = false;
    }
    return flag;
  }

  GameListTouchListener(GameListAdapter adapter, GameRowHolder gamerowholder) {
    super();
    host = adapter;
    holder = gamerowholder;
  }
}
