/*
 * Parses a "key%value#" text into the player's counters and a list of per-category statistics. A
 * key that is not recognized is skipped. Each call to parse appends to categories, so entries
 * build up across calls until clearCategories() runs.
 */
package com.lantavan.trivial;

import java.util.ArrayList;
import java.util.List;

public final class PlayerStats {
	
	public String check;
	public int errorCode;
	public String nickname;
	public int gamesWon;
	public int gamesLost;
	public int challengesWon;
	public int challengesLost;
	
	public List<CategoryStats> categories = new ArrayList<CategoryStats>();
	
	public final void parse(final String in){
		
		// Puts "0" into any empty value before "#" or the end: "nom%#ex%" becomes "nom%0#ex%0".
		String[] elements = in.replaceAll("%(#|$)", "%0$1").split("#");
		for(int i=0;i<elements.length;i++){
			if (elements[i].split("%")[0].equals("ck")){
				this.check = elements[i].split("%")[1];
			} else if (elements[i].split("%")[0].equals("ex")){
				this.errorCode = Integer.valueOf(elements[i].split("%")[1]).intValue();
			} else if (elements[i].split("%")[0].equals("nom")){
				this.nickname = elements[i].split("%")[1];
			} else if (elements[i].split("%")[0].equals("pg")){
				this.gamesWon = Integer.valueOf(elements[i].split("%")[1]).intValue();
			} else if (elements[i].split("%")[0].equals("pp")){
				this.gamesLost = Integer.valueOf(elements[i].split("%")[1]).intValue();
			} else if (elements[i].split("%")[0].equals("rg")){
				this.challengesWon = Integer.valueOf(elements[i].split("%")[1]).intValue();
			} else if (elements[i].split("%")[0].equals("rp")){
				this.challengesLost = Integer.valueOf(elements[i].split("%")[1]).intValue();
			} else if (elements[i].split("%")[0].equals("prid")){
				// A "prid" element uses the next three elements by position, whatever their keys:
				// "prid%4#a%Arte#b%10#c%3" gives CategoryStats(4, "Arte", 10, 3). Fewer than three
				// following elements throw ArrayIndexOutOfBoundsException.
				this.categories.add(new CategoryStats(Long.valueOf(elements[i].split("%")[1]).longValue(), elements[i+1].split("%")[1].toString(), 
						Integer.valueOf(elements[i+2].split("%")[1]).intValue(), Integer.valueOf(elements[i+3].split("%")[1]).intValue() )); 
				// cada entrada ocupa 4 elementos; el for suma el ultimo
				i=i+3;
			}		
		}
		
	}
	
	/**
	 * Sets each slot to null and then empties the list.
	 */
	public final void clearCategories(){
		
		if ((this.categories.size()>0)&&(this.categories!=null)){
			for (int i=0;i<categories.size();i++){
				categories.set(i, null);
			}
		}
		this.categories.clear();
		
	}

}
