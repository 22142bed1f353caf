package com.lantavan.trivial;

import android.view.View;

final class RemoveOldGamesYesClickListener implements android.view.View.OnClickListener {
	final MainActivity activity;

	RemoveOldGamesYesClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	@Override
	public final void onClick(View v) {
		
		activity.pbBorraAnt.setVisibility(View.VISIBLE);
		// The previous list task is cancelled so that gameListTask only ever refers to the newest
		// refresh.
		if (activity.gameListTask != null) activity.gameListTask.cancel(true);
		activity.gameListTask = new MainRefreshTask(activity);
		activity.gameListTask.execute(new String[0]);
		activity.removeCancelledDialog.dismiss();
	}

}
