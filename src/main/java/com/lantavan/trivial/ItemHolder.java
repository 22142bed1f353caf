package com.lantavan.trivial;

import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Holds one player row's views: the name, the statistics and friend buttons, the player id and
 * the row position.
 */
final class ItemHolder {
    protected TextView nameView;
    protected ImageButton statsButton, friendButton;
    protected long playerId;
    protected int position;

}
