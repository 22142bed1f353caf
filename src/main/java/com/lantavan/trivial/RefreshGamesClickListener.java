package com.lantavan.trivial;

import android.view.View;

final class RefreshGamesClickListener implements android.view.View.OnClickListener {
	final MainActivity activity;

	RefreshGamesClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	@Override
	public final void onClick(View v) {
		
		activity.refreshProgress.setVisibility(0);
		// The previous list task is cancelled so that gamesListTask only ever refers to the newest
		// refresh.
		if (activity.gamesListTask != null) activity.gamesListTask.cancel(true);
		activity.gamesListTask = new MainRefreshTask(activity);
		activity.gamesListTask.execute(new String[0]);
		activity.refreshDialog.dismiss();
	}

}
