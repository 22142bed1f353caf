package com.lantavan.trivial;

import android.widget.TableRow;
import android.widget.TextView;

/**
 * Wraps the process of loading the rankings data into the 
 * corresponding tables.
 *
 */
final class ShowRankingTablesRunnable implements Runnable {
	
	/** The LoadRankingsRunnable object.*/
	final LoadRankingsRunnable owner;
	
	/** Constructor. */
	ShowRankingTablesRunnable(LoadRankingsRunnable owner) {
		this.owner = owner;
	}
	
	/**
	 * All four rankings follow one rule. An empty list shows its empty label and hides the header
	 * row. A non-empty list hides the label, shows the header and builds the rows.
	 */
	public final void run() {
		
		// Build the ranking for players' final points (Friends Match Ranking).
		if(owner.owner.rankingsData.friendsMatchRanks.size()>0) {
			owner.owner.friendsMatchEmptyLabel.setVisibility(TextView.GONE);
			owner.owner.friendsMatchHeaderRow.setVisibility(TableRow.VISIBLE);
			owner.owner.fillTable(owner.owner.rankingsData.friendsMatchRanks, owner.owner.friendsMatchTable);
		} else {
			owner.owner.friendsMatchEmptyLabel.setVisibility(TextView.VISIBLE);
			owner.owner.friendsMatchHeaderRow.setVisibility(TableRow.GONE);
		}
		
		if(owner.owner.rankingsData.friendsDuelRanks.size()>0) {
			// Build the ranking for games' final series' length (Friends Duel Ranking).
			owner.owner.friendsDuelEmptyLabel.setVisibility(TextView.GONE);
			owner.owner.friendsDuelHeaderRow.setVisibility(TableRow.VISIBLE);
			owner.owner.fillTable(owner.owner.rankingsData.friendsDuelRanks, owner.owner.friendsDuelTable);
		} else {
			owner.owner.friendsDuelEmptyLabel.setVisibility(TextView.VISIBLE);
			owner.owner.friendsDuelHeaderRow.setVisibility(TableRow.GONE);
		}

		// Build the ranking for players' final points (All Match Ranking).
		if(owner.owner.rankingsData.allMatchRanks.size()>0) {
			owner.owner.allMatchEmptyLabel.setVisibility(TextView.GONE);
			owner.owner.allMatchHeaderRow.setVisibility(TableRow.VISIBLE);
			owner.owner.fillTable(owner.owner.rankingsData.allMatchRanks, owner.owner.allMatchTable);
		} else {
			owner.owner.allMatchEmptyLabel.setVisibility(TextView.VISIBLE);
			owner.owner.allMatchHeaderRow.setVisibility(TableRow.GONE);
		}
		
		// Build the ranking for games' final series' length (All Duel Ranking).
		if(owner.owner.rankingsData.allDuelRanks.size()>0) {
			owner.owner.allDuelEmptyLabel.setVisibility(TextView.GONE);
			owner.owner.allDuelHeaderRow.setVisibility(TableRow.VISIBLE);
			owner.owner.fillTable(owner.owner.rankingsData.allDuelRanks, owner.owner.allDuelTable);
		} else {
			owner.owner.allDuelEmptyLabel.setVisibility(TextView.VISIBLE);
			owner.owner.allDuelHeaderRow.setVisibility(TableRow.GONE);
		}
	}
}
