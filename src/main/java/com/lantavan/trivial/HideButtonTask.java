package com.lantavan.trivial;

import android.view.View;

final class HideButtonTask implements Runnable {
	
	final HistoryLoadTask owner;
	
	HideButtonTask(HistoryLoadTask parent) {
		owner = parent;
	}
	
	public final void run() {
		owner.activity.partidasList.setVisibility(View.GONE);
	}

}
