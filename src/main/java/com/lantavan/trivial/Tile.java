package com.lantavan.trivial;

import android.graphics.Color;

/**
 * Wraps a certain tile in the ring/wheel of the game. It also holds its animation
 * features (position, scale, rotation, alpha, etc.) in order to render the tile
 * with the desired effects.
 *
 */
public final class Tile {
	
	/** An internal identifier for the tile.*/
	private int id;
	
	/** The type of the tile.*/
	private int type;
	
	/** What icon is associated to this tile (if applicable).*/
	private int iconIndex;
	
	/** What level is associated to this tile (if applicable). */
	private int level;
	
	/** The name associated to this tile (if applicable). */
	private String name;
	
	/** The e-mail associated to this tile (if applicable). */
	private String email;
	
	/** The password associated to this tile (if applicable). */
	private String password;

	/** A shift value considered when rendering relative to the center of the 
	 * system reference. */
	private float shiftX;
	
	/** A shift value considered when rendering relative to the center of the 
	 * system reference.*/
	private float shiftY;
	
	/** The scaling factor in the x direction. */
	private float scaleX;
	
	/** The scaling factor in the y direction. */
	private float scaleY;
	
	/** The angle of rotation. */
	private float rotation;
	
	/** The value of transparency. */
	private float alpha;
	
	/** The Z depth of visualization. */
	private float depth;
	
	/** The speed of movement. */
	private float speed;
	
	/** The color for this tile. */
	private int color;	
	
	/** Constructor. */
	public Tile(int id, int type, int iconIndex, String name, String email, int level, String password) {
		
		this.id = id;
		this.type = type;
		this.iconIndex = iconIndex;
		this.level = level;
		this.name = name;
		this.email = email;
		this.password = password;
		
		// Types 1 and 4 take their colour from the icon index and type 2 is always white (code
		// 11). Type 3 uses the level unless it is 0. Everything else is dark grey (code 10).
		if((this.type == 1) || (this.type == 4)) {
			//Si es la cuña o un premio
			applyColorCode(this.iconIndex);
		} else if(this.type == 2) {
			// Si es la cabeza
			applyColorCode(11); // color blanco
		} else if((this.type == 3) && (this.level != 0)) {
			// si es la cara
			applyColorCode(this.level);
		} else {
			applyColorCode(10);
		}
		
		// Scale and alpha start at 0, not 1, like every other transform value. Only the setters
		// below change them.
		this.shiftX = 0f;
		this.shiftY = 0f;
		this.rotation = 0f;
		this.alpha = 0f;;
		this.depth = 0f;
		this.speed = 0f;
		this.scaleX = 0f;
		this.scaleY = 0f;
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

	public final float getScaleX() {
		return this.scaleX;
	}
	
	public final void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public final float getScaleY() {
		return this.scaleY;
	}
	
	public final void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	public final float getRotation() {
		return this.rotation;
	}
	
	public final void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public final float getAlpha() {
		return this.alpha;
	}
	
	public final void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public final float getDepth() {
		return this.depth;
	}
	
	public final void setDepth(float depth) {
		this.depth = depth;
	}

	public final float getSpeed() {
		return this.speed;
	}
	
	public final void setSpeed(float speed) {
		this.speed = speed;
	}
	
	public final int getIconIndex() {
		return this.iconIndex;
	}

	public final int getLevel() {
		return this.level;
	}
	
	public final String getName() {
		return this.name;
	}

	public final String getEmail() {
		return this.email;
	}

	public final String getPassword() {
		return this.password;
	}

	public final int getColor() {
		return this.color;
	}

	/**
	 * Called only from the constructor, so a tile's colour never changes. Codes 1 to 5 give the
	 * five listed colours, 10 gives dark grey, and 11 or any unknown code gives white.
	 */
	private void applyColorCode(int m_iconIndex) {

		switch(m_iconIndex) {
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
