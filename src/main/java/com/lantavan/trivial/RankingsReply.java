/*
 * Parses a '#'-separated reply of key%value entries into cookie, exitCode, account and four
 * PlayerRecord lists. Each ranking record spans three consecutive entries. The lists are never
 * cleared, so parsing twice appends.
 */
package com.lantavan.trivial;

import java.util.ArrayList;
import java.util.List;

public final class RankingsReply {

	public String cookie;
	public int exitCode;
	public String account;
	public List allMatchRanks = new ArrayList();
	public List allDuelRanks = new ArrayList();
	public List friendsMatchRanks = new ArrayList();
	public List friendsDuelRanks = new ArrayList();
	
	public final void parseReply(String reply) {

		String lines [] = reply.replaceAll("%(#|$)","%0$1").split("#");
		
		// Stays -1 when no "ex" entry appears, as with an empty reply.
		exitCode = -1;

		for(int i = 0;i<lines.length;i++) {

			if(lines[i].split("%")[0].equals("ck")) {
				cookie = lines[i].split("%")[1];
			} else if (lines[i].split("%")[0].equals("ex"))  {
				exitCode = Integer.valueOf(lines[i].split("%")[1]).intValue();
			} else if  (lines[i].split("%")[0].equals("ac")) {
				account = lines[i].split("%")[1];
			} else if (lines[i].split("%")[0].equals("rkgpid")) {
				// Takes a long from this entry, a name from the next and a long from the one
				// after, ignoring those two entries' keys. Fewer than two following entries throws
				// ArrayIndexOutOfBoundsException.
				allMatchRanks.add(new PlayerRecord(Long.valueOf(lines[i].split("%")[1]).longValue(),
						lines[i+1].split("%")[1],
						Long.valueOf(lines[i+2].split("%")[1]).longValue()));
				// With the loop's own i++, parsing resumes at the entry after the record's third.
				i+=2;
			} else if (lines[i].split("%")[0].equals("rkgrid")) {
				allDuelRanks.add(new PlayerRecord(Long.valueOf(lines[i].split("%")[1]).longValue(),
						lines[i+1].split("%")[1],
						Long.valueOf(lines[i+2].split("%")[1]).longValue()));
				i+=2;
			} else if (lines[i].split("%")[0].equals("rkapid")) {
				friendsMatchRanks.add(new PlayerRecord(Long.valueOf(lines[i].split("%")[1]).longValue(),
						lines[i+1].split("%")[1],
						Long.valueOf(lines[i+2].split("%")[1]).longValue()));
				i+=2;
			} else if (lines[i].split("%")[0].equals("rkarid")) {
				friendsDuelRanks.add(new PlayerRecord(Long.valueOf(lines[i].split("%")[1]).longValue(),
						lines[i+1].split("%")[1],
						Long.valueOf(lines[i+2].split("%")[1]).longValue()));
				i+=2;
			}
		}
	}
}
