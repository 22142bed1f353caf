/*
 * A label with a selection flag that starts false and an index that has no getter.
 */
package com.lantavan.trivial;

public final class NamedItem {

	private String label;
	private boolean selected;
	private int index;
	
	public NamedItem(String newLabel, int newIndex) {
		
		this.label=newLabel;
		this.selected=false;
		this.index=newIndex;
		
	}

	public final String getLabel() {
		return label;
	}
	
	public final boolean isSelected() {
		return selected;
	}
	
	public final void setSelected(boolean value) {
		this.selected=value;
	}	
	
}
