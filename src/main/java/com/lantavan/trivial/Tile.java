package com.lantavan.trivial;

import android.graphics.Color;

/**
 * Wraps a certain tile in the ring/wheel of the game. It also holds the screen points
 * of the tile, of a token and of an option mark on it, and a point outside the
 * ring.
 *
 */
public final class Tile {
	
	/** An internal identifier for the tile.*/
	private int id;
	
	/** The type of the tile.*/
	private int type;
	
	/** What category is associated to this tile (if applicable).*/
	private int categoryId;
	
	/** What category of the machine is associated to this tile (if applicable). */
	private int machineCategoryId;
	
	/** The category name associated to this tile (if applicable). */
	private String categoryName;
	
	/** The type name associated to this tile (if applicable). */
	private String typeName;
	
	/** The machine's category name associated to this tile (if applicable). */
	private String machineCategoryName;

	/** A shift value considered when rendering relative to the center of the 
	 * system reference. */
	private float shiftX;
	
	/** A shift value considered when rendering relative to the center of the 
	 * system reference.*/
	private float shiftY;
	
	/** The x of the point inside the ring where an option is marked. */
	private float optionX;
	
	/** The y of the point inside the ring where an option is marked. */
	private float optionY;
	
	/** The x of the point outside the ring. */
	private float outerX;
	
	/** The y of the point outside the ring. */
	private float outerY;
	
	/** The x where a player's token is drawn. */
	private float tokenX;
	
	/** The y where a player's token is drawn. */
	private float tokenY;
	
	/** The color for this tile. */
	private int color;	
	
	/** Constructor. */
	public Tile(int id, int type, int categoryId, String categoryName, String typeName, int machineCategoryId, String machineCategoryName) {
		
		this.id = id;
		this.type = type;
		this.categoryId = categoryId;
		this.machineCategoryId = machineCategoryId;
		this.categoryName = categoryName;
		this.typeName = typeName;
		this.machineCategoryName = machineCategoryName;
		
		// Types 1 and 4 take their colour from the category and type 2 is always white (code
		// 11). Type 3 uses the machine's category unless it is 0. Everything else is dark grey (code 10).
		if((this.type == 1) || (this.type == 4)) {
			//Si es la cuña o un premio
			applyColorCode(this.categoryId);
		} else if(this.type == 2) {
			// Si es la cabeza
			applyColorCode(11); // color blanco
		} else if((this.type == 3) && (this.machineCategoryId != 0)) {
			// si es la cara
			applyColorCode(this.machineCategoryId);
		} else {
			applyColorCode(10);
		}
		
		// Every point starts at 0. Only the setters below change them.
		this.shiftX = 0f;
		this.shiftY = 0f;
		this.outerX = 0f;
		this.outerY = 0f;
		this.tokenX = 0f;
		this.tokenY = 0f;
		this.optionX = 0f;
		this.optionY = 0f;
	}
	
	public final int getId() {
		return this.id;
	}
	
	public final int getType() {
		return this.type;
	}
	
	public final float getShiftX() {
		return this.shiftX;
	}
	
	public final void setShiftX(float shiftX) {
		this.shiftX = shiftX;
	}

	public final float getShiftY() {
		return this.shiftY;
	}
	
	public final void setShiftY(float shiftY) {
		this.shiftY = shiftY;
	}

	public final float getOptionX() {
		return this.optionX;
	}
	
	public final void setOptionX(float optionX) {
		this.optionX = optionX;
	}

	public final float getOptionY() {
		return this.optionY;
	}
	
	public final void setOptionY(float optionY) {
		this.optionY = optionY;
	}

	public final float getOuterX() {
		return this.outerX;
	}
	
	public final void setOuterX(float outerX) {
		this.outerX = outerX;
	}

	public final float getOuterY() {
		return this.outerY;
	}
	
	public final void setOuterY(float outerY) {
		this.outerY = outerY;
	}

	public final float getTokenX() {
		return this.tokenX;
	}
	
	public final void setTokenX(float tokenX) {
		this.tokenX = tokenX;
	}

	public final float getTokenY() {
		return this.tokenY;
	}
	
	public final void setTokenY(float tokenY) {
		this.tokenY = tokenY;
	}
	
	public final int getCategoryId() {
		return this.categoryId;
	}

	public final int getMachineCategoryId() {
		return this.machineCategoryId;
	}
	
	public final String getCategoryName() {
		return this.categoryName;
	}

	public final String getTypeName() {
		return this.typeName;
	}

	public final String getMachineCategoryName() {
		return this.machineCategoryName;
	}

	public final int getColor() {
		return this.color;
	}

	/**
	 * Called only from the constructor, so a tile's colour never changes. Codes 1 to 5 give the
	 * five listed colours, 10 gives dark grey, and 11 or any unknown code gives white.
	 */
	private void applyColorCode(int code) {

		switch(code) {
			case 1:
				this.color = Color.parseColor("#c01d1d"); // Rojo
				break;
			case 2:
				this.color = Color.parseColor("#0d0dbe"); // Azul
				break;
			case 3:
				this.color = Color.parseColor("#dad708"); // Amarillo
				break;
			case 4:
				this.color = Color.parseColor("#0bb00b"); // Verde limon
				break;
			case 5: // Marron
				this.color = Color.parseColor("#675023"); // Marron
				break;
			case 10: // solid
				this.color = Color.parseColor("#666666"); // Gris oscuro
				break;
			case 11: // solid
				this.color = Color.parseColor("#ffffff");
				break;
			default:
				this.color = Color.parseColor("#ffffff");
				break;
		}
	}
}
