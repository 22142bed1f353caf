package com.lantavan.trivial;

import android.widget.TableLayout;
import android.widget.TableRow;

/**
 * Wraps the process of adding a row to the table with the game rankings.
 *
 */
final class AddRowRunnable implements Runnable {

	/** The TableLayout for the given ranking.*/
	private final TableLayout layout;
	
	/** The TableRow to be added to the given ranking.*/
	private final TableRow row;
	
	/** The Rankings object. */
	final Rankings owner;
	
	/** Constructor. */
	AddRowRunnable(Rankings owner, TableLayout layout, TableRow row) {
		this.owner = owner;
		this.layout = layout;
		this.row = row;
	}
	
	/**
	 * Adds the row at full parent width and content height. It changes the view tree, so it must
	 * run on the UI thread.
	 */
	public final void run() {
		layout.addView(row,new TableLayout.LayoutParams(
               				   TableLayout.LayoutParams.FILL_PARENT, 
               				   TableLayout.LayoutParams.WRAP_CONTENT
               			       ));
	}
}
