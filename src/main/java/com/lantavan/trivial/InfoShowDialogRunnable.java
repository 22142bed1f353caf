/*
 * Shows Info1's dialog 12 on the UI thread, then starts loading the info page into its WebView.
 */
package com.lantavan.trivial;

final class InfoShowDialogRunnable implements Runnable {
	final InfoLoadRunnable parent;
	
	InfoShowDialogRunnable(InfoLoadRunnable loader) {
		parent = loader;
	}
	
	public final void run() {
		parent.activity.showDialog(12, null);
		parent.activity.webView.loadUrl("http://www.trivia-site.example/trivial_info/");
	}
}
