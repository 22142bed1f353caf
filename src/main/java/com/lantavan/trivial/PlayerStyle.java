package com.lantavan.trivial;

/**
 * Gathers resources (drawables, etc.) associated to a certain player level of expertise.
 *
 */
public final class PlayerStyle {

	/** The level of expertise of a player.*/
	private int level;
	
	/** The name of a player.*/
	private String name;
	
	/** The drawable resource associated to the given level of expertise.*/
	private int pointDrawable;
	
	/** The drawable number associated to the given level of expertise.*/
	private int anforaDrawable;
	
	/** Constructor. */
	public PlayerStyle(int level, String name) {
	
		this.level = level;
		this.name = name;
		
		// Levels 1 to 5 each select their own drawable pair. Any other level, including 0 and
		// negatives, gets the level 5 pair.
		switch(this.level) {
			case 1: {
				pointDrawable = R.drawable.punto1;
				anforaDrawable = R.drawable.anfora1;
				break;
			}
			case 2: {
				pointDrawable = R.drawable.punto2;
				anforaDrawable = R.drawable.anfora2;
				break;
			}
			case 3: {
				pointDrawable = R.drawable.punto3;
				anforaDrawable = R.drawable.anfora3;
				break;
			}
			case 4: {
				pointDrawable = R.drawable.punto4;
				anforaDrawable = R.drawable.anfora4;
				break;
			}
			case 5: {
				pointDrawable = R.drawable.punto5;
				anforaDrawable = R.drawable.anfora5;
				break;
			}
			default: {
				pointDrawable = R.drawable.punto5;
				anforaDrawable = R.drawable.anfora5;
				break;
			}
		}
	}
	
	/**
	 * Fixed by the constructor; there are no setters.
	 */
	public final int getAnforaDrawable() {
		return this.anforaDrawable;
	}
	
	public final int getPointDrawable() {
		return this.pointDrawable;
	}
}
