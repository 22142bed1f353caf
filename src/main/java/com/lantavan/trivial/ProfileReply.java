/*
 * Reads a '#'-separated reply of key%value entries into cookie, exitCode, userId and maintenance.
 * Unknown keys are skipped, and exitCode stays -1 without an "ex" entry.
 */
package com.lantavan.trivial;

public final class ProfileReply {

	public String cookie;
	public int exitCode;
	public long userId;
	public boolean maintenance = false;
	
	public final void parseReply(String reply) {

		String lines [] = reply.replaceAll("%(#|$)","%0$1").split("#");
		
		exitCode = -1;

		for(int i = 0;i<lines.length;i++) {

			if(lines[i].split("%")[0].equals("ck")) {
				cookie = lines[i].split("%")[1];
			} else if (lines[i].split("%")[0].equals("ex"))  {
				exitCode = Integer.valueOf(lines[i].split("%")[1]).intValue();
			} else if  (lines[i].split("%")[0].equals("id")) {
				userId = Long.valueOf(lines[i].split("%")[1]).longValue();
			} else if  (lines[i].split("%")[0].equals("mnt")) {
				// Only "true" sets the flag, and nothing resets it to false.
				if(lines[i].split("%")[1].equals("true")) {
					maintenance = true;
				}
			}
		}
	}
}
