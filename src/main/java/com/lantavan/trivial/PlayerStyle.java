package com.lantavan.trivial;

/**
 * Gathers resources (drawables, etc.) associated to a certain category of the board.
 *
 */
public final class PlayerStyle {

	/** The id of the category.*/
	private int categoryId;
	
	/** The name of the category.*/
	private String name;
	
	/** The drawable resource associated to the given category.*/
	private int pointDrawable;
	
	/** The drawable number associated to the given category.*/
	private int anforaDrawable;
	
	/** Constructor. */
	public PlayerStyle(int categoryId, String name) {
	
		this.categoryId = categoryId;
		this.name = name;
		
		// Categories 1 to 5 each select their own drawable pair. Any other id, including 0 and
		// negatives, gets the category 5 pair.
		switch(this.categoryId) {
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
