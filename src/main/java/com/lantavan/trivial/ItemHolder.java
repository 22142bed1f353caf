package com.lantavan.trivial;

import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Holds one row's views: a label, two image buttons, a start time and a count.
 */
final class ItemHolder {
    protected TextView label;
    protected ImageButton leftButton, rightButton;
    protected long startTime;
    protected int count;

}
