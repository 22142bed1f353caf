package com.lantavan.trivial;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class GameListItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	GameListItemClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// Taps on rows whose isSeparator() is true are ignored.
		if (!activity.items.get(position).isSeparator())
		{
			// For rows with rank 2, the game id and position are stored so the dialog's action
			// can find this row later.
			if (activity.items.get(position).getRank()==2)
			{
				activity.gameId  = activity.items.get(position).getGameId();
				activity.selectedIndex  = position;
				if (activity.items.get(position).isSentByMe()){
					activity.action = "cancelainvitacion";
					activity.showDialog(MainActivity.GAME_CANCEL_CHALLENGE_SN);
				}
				else {
					activity.action = "creapartida";
					activity.showDialog(MainActivity.GAME_INVITA_SN);
				}
			}
			else
			{
				Intent boardIntent = new Intent(activity.context,Tablero.class);
				boardIntent.putExtra("idPartida", activity.items.get(position).getGameId());

				boardIntent.putExtra("llamaMain", true);

				// Request code 4 identifies the board's result when it returns to MainActivity.
				activity.startActivityForResult(boardIntent, 4);
			}		
		}
	}
}
