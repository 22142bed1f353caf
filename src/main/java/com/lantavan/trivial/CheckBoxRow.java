/*
 * Plain holder pairing a CheckBox with an integer index; it has no behaviour.
 */
package com.lantavan.trivial;

import android.widget.CheckBox;

final class CheckBoxRow {
	protected CheckBox checkBox;
	protected int index;
}
