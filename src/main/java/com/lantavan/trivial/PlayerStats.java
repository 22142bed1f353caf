package com.lantavan.trivial;

import java.util.ArrayList;
import java.util.List;

public final class PlayerStats {
	
	public String checksum;
	public int experience;
	public String nickname;
	public int gamesPlayed;
	public int gamesWon;
	public int gamesRanked;
	public int rankingPoints;
	
	public List games = new ArrayList();
	
	public final void parse(final String in){
		
		// "ex%#" becomes "ex%0#", so an empty number parses as 0.
		String[] elements = in.replaceAll("%#", "%0#").split("#");
		for(int i=0;i<elements.length;i++){
			if (elements[i].split("%")[0].equals("ck")){
				this.checksum = elements[i].split("%")[1];
			} else if (elements[i].split("%")[0].equals("ex")){
				// NumberFormatException is not caught here and reaches the caller.
				this.experience = Integer.valueOf(elements[i].split("%")[1]).intValue();
			} else if (elements[i].split("%")[0].equals("nom")){
				this.nickname = elements[i].split("%")[1];
			} else if (elements[i].split("%")[0].equals("pg")){
				this.gamesPlayed = Integer.valueOf(elements[i].split("%")[1]).intValue();
			} else if (elements[i].split("%")[0].equals("pp")){
				this.gamesWon = Integer.valueOf(elements[i].split("%")[1]).intValue();
			} else if (elements[i].split("%")[0].equals("rg")){
				this.gamesRanked = Integer.valueOf(elements[i].split("%")[1]).intValue();
			} else if (elements[i].split("%")[0].equals("rp")){
				this.rankingPoints = Integer.valueOf(elements[i].split("%")[1]).intValue();
			} else if (elements[i].split("%")[0].equals("prid")){
				// A "prid" element must be followed by three more: the name at i+1 and two ints at
				// i+2 and i+3. Their keys are not checked, e.g. "prid%7#x%n#y%3#z%1#".
				this.games.add(new HistoryEntry(Long.valueOf(elements[i].split("%")[1]).longValue(), elements[i+1].split("%")[1].toString(), 
						Integer.valueOf(elements[i+2].split("%")[1]).intValue(), Integer.valueOf(elements[i+3].split("%")[1]).intValue() )); 
				// cada entrada ocupa 4 elementos; el for suma el ultimo
				i=i+3;
			}		
		}
		
	}
	
	/**
	 * Nulls each entry before clearing the list.
	 */
	public final void clearGames(){
		
		if ((this.games.size()>0)&&(this.games!=null)){
			for (int i=0;i<games.size();i++){
				games.set(i, null);
			}
		}
		this.games.clear();
		
	}

}
