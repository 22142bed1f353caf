/*
 * Builds the rows of the NuevaPartida player list. Each row shows a name in the DIOGENES asset
 * font, a stats button, and a friendship button whose icon follows the entry's friend status. Rows
 * are recycled through an ItemHolder stored as the view tag. The two button listeners receive that
 * holder, so its playerId and position are rewritten on every getView call to match the row now
 * shown.
 */
package com.lantavan.trivial;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public final class PlayerListAdapter extends ArrayAdapter {

    public PlayerListAdapter(Activity activity, List list)
    {
        super(activity, R.layout.elemento_jugador_item, list);
        textSize = 15F;
        this.activity = activity;
        items = list;
        // The activity must be a NuevaPartida, or this cast throws ClassCastException.
        players = ((NuevaPartida)this.activity).searchResults;
        typeface = Typeface.createFromAsset(this.activity.getAssets(), "fonts/DIOGENES.ttf");
        // Example: a height of 1280 gives textSize 15 × 2.4 = 36, a height of 854 gives 15 × 1.5 =
        // 22.5, and 800 or less keeps 15.
        int height = this.activity.getWindowManager().getDefaultDisplay().getHeight();
        if (height > 854)
            textSize *= 2.4F;
        else
        if (height > 800)
            textSize *= 1.5F;
    }

    public final View getView(int pos, View view, ViewGroup parent)
    {
        View rowView = view;
        // Only a freshly inflated row gets a holder and listeners. Recycled rows keep theirs,
        // which is why the name, id and position below are set again on each call.
        if (rowView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.elemento_jugador_item, null);
            ItemHolder viewHolder = new ItemHolder();
            viewHolder.nameView = (TextView)rowView.findViewById(R.id.txtNomJugadorItemJ);
            viewHolder.statsButton = (ImageButton)rowView.findViewById(R.id.btEstadisticasItemJ);
            viewHolder.friendButton = (ImageButton)rowView.findViewById(R.id.btAmigoItemJ);
            viewHolder.playerId = ((PlayerEntry)items.get(pos)).getUserId();
            viewHolder.position = pos;
            viewHolder.nameView.setTypeface(typeface);
            viewHolder.statsButton.setOnClickListener(new ShowStatsClickListener(this, viewHolder));
            viewHolder.friendButton.setOnClickListener(new ShowStateDialogClickListener(this, viewHolder));
            rowView.setTag(viewHolder);
        }
        ItemHolder holder = (ItemHolder)rowView.getTag();
        String name = String.valueOf(((PlayerEntry)items.get(pos)).getName());
        holder.nameView.setText(name);
        holder.playerId = ((PlayerEntry)items.get(pos)).getUserId();
        holder.position = pos;
        // Focusable buttons would stop the row itself from receiving item clicks, so both are made
        // non-focusable.
        holder.statsButton.setFocusable(false);
        holder.friendButton.setFocusable(false);
        // Icon for the friendship status: friend, blocked, pending request or none
        if (((PlayerEntry)items.get(pos)).getFriendStatus() == 0) {
            holder.friendButton.setImageResource(R.drawable.icono_jugador_amigo);
        } else if (((PlayerEntry)items.get(pos)).getFriendStatus() < 0 && ((PlayerEntry)items.get(pos)).getFriendStatus() > -99) {
            holder.friendButton.setImageResource(R.drawable.icono_jugador_bloqueado);
        } else if (((PlayerEntry)items.get(pos)).getFriendStatus() == 1 || ((PlayerEntry)items.get(pos)).getFriendStatus() == 2) {
            holder.friendButton.setImageResource(R.drawable.icono_jugador_peticion);
        } else {
            holder.friendButton.setImageResource(R.drawable.icono_jugador_hueco);
        }
        holder.friendButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return rowView;
    }

    private float textSize;
    final List items;
    Activity activity;
    private Typeface typeface;
    private List players;




}
