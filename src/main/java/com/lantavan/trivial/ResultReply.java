/*
 * Extracts only the cookie and exit code from a '#'-separated key%value reply. exitCode stays -1
 * without an "ex" entry.
 */
package com.lantavan.trivial;

public final class ResultReply {

	public String cookie;
	public int exitCode;
	
	public final void parseReply(String reply) {

		String lines [] = reply.replaceAll("%(#|$)","%0$1").split("#");
		
		exitCode = -1;

		for(int i = 0;i<lines.length;i++) {

			if(lines[i].split("%")[0].equals("ck")) {
				cookie = lines[i].split("%")[1];
			} else if (lines[i].split("%")[0].equals("ex"))  {
				exitCode = Integer.valueOf(lines[i].split("%")[1]).intValue();
			}
		}
	}
}
