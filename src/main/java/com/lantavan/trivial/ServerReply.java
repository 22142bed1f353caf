/*
 * Parses a '#'-separated reply of key%value entries into cookie, exitCode, gameId, searchAllowed
 * and a PlayerEntry list. Each player spans six consecutive entries starting at a "nom" key. Its
 * fields are read by position, so the keys of the five following entries are never checked.
 */
package com.lantavan.trivial;

import java.util.ArrayList;
import java.util.List;

public final class ServerReply {

	public String cookie;
	public int exitCode;
	public String gameId;
	public List players = new ArrayList();
	public boolean hasPlayers = false;
	public boolean searchAllowed = true;
	
	public final void parseReply(String reply) {

		// Rewriting "%#", and a "%" at the end, as "%0#" and "%0" gives an empty value an element at
		// index 1. For example, "ex%#" becomes "ex%0" and parses as 0.
		String lines [] = reply.replaceAll("%(#|$)","%0$1").split("#");
		
		exitCode = -1;

		for(int i = 0;i<lines.length;i++) {

			if(lines[i].split("%")[0].equals("ck")) {
				cookie = lines[i].split("%")[1];
			} else if (lines[i].split("%")[0].equals("ex"))  {
				exitCode = Integer.valueOf(lines[i].split("%")[1]).intValue();
			} else if  (lines[i].split("%")[0].equals("ac")) {
				gameId = lines[i].split("%")[1];
			} else if (lines[i].split("%")[0].equals("busok")) {
				// Any value other than 1 clears searchAllowed, including an empty value rewritten
				// to 0.
				if(Integer.valueOf(lines[i].split("%")[1]).intValue() == 1) {
					searchAllowed = true;
				} else {
					searchAllowed = false;
				}
			} else if (lines[i].split("%")[0].equals("nom")) {
				players.add(new PlayerEntry(
						lines[i].split("%")[1],
						Long.valueOf(lines[i+1].split("%")[1]).longValue(),
						Integer.valueOf(lines[i+2].split("%")[1]).intValue(),
						Integer.valueOf(lines[i+3].split("%")[1]).intValue(),
						Integer.valueOf(lines[i+4].split("%")[1]).intValue(),
						Integer.valueOf(lines[i+5].split("%")[1]).intValue()
						));
				hasPlayers = true;
				// Skips the five consumed entries. Fewer than five entries after "nom" throws
				// ArrayIndexOutOfBoundsException.
				i+=5;
			}
		}
	}
}
