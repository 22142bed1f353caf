/*
 * Turns a list of GameItem entries into list rows. A row is either a game or a separator: a game
 * row shows a rival or fails label, how long ago its date was, a status text, own and rival wedge
 * icons and a delete button, while a separator shows only a title over an icon background. getView
 * inflates a row once and caches its views in a GameRowHolder kept as the view's tag, then sets
 * visibilities and texts again on each reuse. refresh swaps the contents of the shared list and
 * asks the list to redraw. Screen height, read once in the constructor, picks the delete button
 * size.
 */
package com.lantavan.trivial;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Binds game rows. Items that are not separators draw as game rows; separators draw as a titled
 * header row.
 */
public final class GameListAdapter extends ArrayAdapter
{
    /**
     * Supplies the inflater, resources, package name and font assets for every row.
     */
    Activity activity;
    /**
     * The same list handed to the superclass, so refresh changes the adapter's data in place.
     */
    final List partidas;
    /**
     * Pixel height of the default display, read once; above 800 the delete button grows from 30 to
     * 50.
     */
    private int screenHeight;
    private Typeface typeface;
    private float textSize;
    /**
     * Applies to every game row; separators always hide the button.
     */
    private boolean showDeleteButton;

    public GameListAdapter(Activity activity, List partidas, boolean showDeleteButton)
    {
        super(activity, R.layout.elemento_partida_item, partidas);
        textSize = 12F;
        this.activity = activity;
        this.partidas = partidas;
        this.showDeleteButton = showDeleteButton;
        // Read only here, so a later rotation does not change the button size chosen below.
        screenHeight = this.activity.getWindowManager().getDefaultDisplay().getHeight();
        if(screenHeight > 854)
            textSize = textSize * 2.4F;
        else
        if(screenHeight > 800)
            textSize = textSize * 1.5F;
        // Loaded once per adapter and shared by every label in every row.
        typeface = Typeface.createFromAsset(this.activity.getAssets(), "fonts/DIOGENES.ttf");
    }

    /**
     * Shows a copy of the items, which a loading thread may change; runs on the UI thread.
     */
    final void refresh(List items)
    {
        // items must be a different list from partidas: passing the same list would clear it
        // before addAll copies it, leaving it empty.
        partidas.clear();
        partidas.addAll(items);
        // Makes the list view rebind its visible rows against the new contents.
        notifyDataSetChanged();
    }

    /**
     * view is a recycled row when the list has one to reuse, or null when a new row must be
     * inflated; position indexes partidas.
     */
    public final View getView(int position, View view, ViewGroup parent)
    {
        if(view == null)
        {
            // Inflated without a parent; row layout rules come from the inflated views themselves.
            view = activity.getLayoutInflater().inflate(R.layout.elemento_partida_item, null);
            GameRowHolder newHolder = new GameRowHolder();
            newHolder.rivalNameView = (TextView)view.findViewById(R.id.txtNomJugadorItemP);
            newHolder.dateView = (TextView)view.findViewById(R.id.txtFechaItemP);
            newHolder.statusView = (TextView)view.findViewById(R.id.txtGanadorItemP);
            newHolder.separatorView = (TextView)view.findViewById(R.id.txtSeparadorP);
            newHolder.deleteButton = (ImageButton)view.findViewById(R.id.btBorrarItemP);
            // Set here only for game rows; the bind step below sets it again on every game bind,
            // so a reused holder never keeps an old game id.
            if(partidas.size() > 0 && !((GameItem)partidas.get(position)).isSeparator())
                newHolder.gameId = ((GameItem)partidas.get(position)).getGameId();
            // Kept current by the bind step below, since the same holder serves different
            // positions over time.
            newHolder.position = position;
            newHolder.rivalNameView.setTypeface(typeface);
            newHolder.dateView.setTypeface(typeface);
            newHolder.statusView.setTypeface(typeface);
            newHolder.separatorView.setTypeface(typeface);
            String packageName = activity.getPackageName();
            // Los iconos de cada fila se buscan por nombre de recurso
            for(int k = 0; k < 5; k++)
            {
                // Looks up ids by name: k from 0 to 4 finds imgAnforaJ1P to imgAnforaJ5P and their
                // JC overlays, so list index j matches wedge j of getOwnWedges.
                int iconId = view.getResources().getIdentifier("imgAnforaJ" + (k + 1) + "P", "id", packageName);
                int checkedIconId = view.getResources().getIdentifier("imgAnforaJC" + (k + 1) + "P", "id", packageName);
                newHolder.ownWedgeIcons.add((ImageView)view.findViewById(iconId));
                newHolder.ownWedgeMarks.add((ImageView)view.findViewById(checkedIconId));
            }

            for(int k = 0; k < 5; k++)
            {
                // Same lookup for the rival set, using the R and RC names.
                int iconId = view.getResources().getIdentifier("imgAnforaR" + (k + 1) + "P", "id", packageName);
                int checkedIconId = view.getResources().getIdentifier("imgAnforaRC" + (k + 1) + "P", "id", packageName);
                newHolder.rivalWedgeIcons.add((ImageView)view.findViewById(iconId));
                newHolder.rivalWedgeMarks.add((ImageView)view.findViewById(checkedIconId));
            }

            // The listener keeps this holder, whose gameId and position are rewritten on each
            // bind, so a touch acts on the row currently shown.
            newHolder.deleteButton.setOnTouchListener(new GameListTouchListener(this, newHolder));
            // The tag lets a recycled view hand back its holder without further findViewById
            // calls.
            view.setTag(newHolder);
        }
        GameRowHolder holder = (GameRowHolder)view.getTag();
        // With an empty list nothing is bound; only the position is updated.
        if(partidas.size() > 0)
        {
            // Game rows and separators share one layout, so each branch hides the other kind's
            // views.
            if(!((GameItem)partidas.get(position)).isSeparator())
            {
                holder.rivalNameView.setVisibility(View.VISIBLE);
                holder.dateView.setVisibility(View.VISIBLE);
                holder.statusView.setVisibility(View.VISIBLE);
                // An invitation hides both icon sets. Otherwise the base icon shows, and its
                // overlay shows only where the own wedge is true. Needs at least five wedges.
                for(int j = 0; j < 5; j++)
                    if(!((GameItem)partidas.get(position)).isInvitation())
                    {
                        // Example: own wedges true, false, false, true, false show all five base
                        // icons and overlays only at indexes 0 and 3.
                        if(((Boolean)((GameItem)partidas.get(position)).getOwnWedges().get(j)).booleanValue())
                        {
                            ((ImageView)holder.ownWedgeIcons.get(j)).setVisibility(View.VISIBLE);
                            ((ImageView)holder.ownWedgeMarks.get(j)).setVisibility(View.VISIBLE);
                        } else
                        {
                            ((ImageView)holder.ownWedgeIcons.get(j)).setVisibility(View.VISIBLE);
                            ((ImageView)holder.ownWedgeMarks.get(j)).setVisibility(View.GONE);
                        }
                    } else
                    {
                        ((ImageView)holder.ownWedgeIcons.get(j)).setVisibility(View.GONE);
                        ((ImageView)holder.ownWedgeMarks.get(j)).setVisibility(View.GONE);
                    }

                // Same rule with the rival wedges, but a game against the machine also hides them.
                // Needs at least five wedges.
                for(int k = 0; k < 5; k++)
                    if(!((GameItem)partidas.get(position)).isInvitation() && !((GameItem)partidas.get(position)).isAgainstMachine())
                    {
                        if(((Boolean)((GameItem)partidas.get(position)).getRivalWedges().get(k)).booleanValue())
                        {
                            ((ImageView)holder.rivalWedgeIcons.get(k)).setVisibility(View.VISIBLE);
                            ((ImageView)holder.rivalWedgeMarks.get(k)).setVisibility(View.VISIBLE);
                        } else
                        {
                            ((ImageView)holder.rivalWedgeIcons.get(k)).setVisibility(View.VISIBLE);
                            ((ImageView)holder.rivalWedgeMarks.get(k)).setVisibility(View.GONE);
                        }
                    } else
                    {
                        ((ImageView)holder.rivalWedgeIcons.get(k)).setVisibility(View.GONE);
                        ((ImageView)holder.rivalWedgeMarks.get(k)).setVisibility(View.GONE);
                    }

                // timeAgo gets getDate as text; a null result becomes an empty label.
                String dateText = AppUtils.timeAgo(String.valueOf(((GameItem)partidas.get(position)).getDate()), activity);
                if(dateText == null)
                    dateText = "";
                // Each label starts with U+200B, a zero-width space, ahead of its visible text.
                holder.dateView.setText("\u200B" + dateText);
                if(((GameItem)partidas.get(position)).isAgainstMachine())
                {
                    holder.rivalNameView.setVisibility(View.VISIBLE);
                    // A game against the machine shows the FALLOS label with its fails left instead
                    // of the rival's name.
                    holder.rivalNameView.setText("\u200B" + activity.getResources().getString(R.string.FALLOS) + ":" + String.valueOf(((GameItem)partidas.get(position)).getFailsLeft()));
                } else
                {
                    holder.rivalNameView.setVisibility(View.VISIBLE);
                    holder.rivalNameView.setText("\u200B" + ((GameItem)partidas.get(position)).getRivalName());
                }
                // Invitation: when I sent it, the label reads as waiting for an answer;
                // otherwise the rival's name is quoted as the challenger.
                if(((GameItem)partidas.get(position)).isInvitation())
                {
                    if(!((GameItem)partidas.get(position)).isAgainstMachine())
                        view.setBackgroundResource(R.drawable.partida_invitacion);
                    if(((GameItem)partidas.get(position)).isSentByMe())
                        holder.statusView.setText("\u200B" + activity.getResources().getString(R.string.EsperandoRespuesta));
                    else
                        holder.statusView.setText("'" + ((GameItem)partidas.get(position)).getRivalName() + "' " + activity.getResources().getString(R.string.teHaRetado));
                } else
                {
                    // Rank 2 or below means playing. Above 2 means finished, and isOwn picks won
                    // over lost. Otherwise isMyTurn picks the turn background.
                    if(((GameItem)partidas.get(position)).getRank() <= 2)
                        holder.statusView.setText("\u200B" + activity.getResources().getString(R.string.Jugando));
                    // Example: rank 3 gives the finished background and Ganaste or Perdiste by
                    // isOwn; rank 2 gives Jugando and a turn background chosen by isMyTurn.
                    if(((GameItem)partidas.get(position)).getRank() > 2)
                    {
                        view.setBackgroundResource(R.drawable.partida_terminada);
                        if(((GameItem)partidas.get(position)).isOwn())
                            holder.statusView.setText("\u200B" + activity.getResources().getString(R.string.Ganaste));
                        else
                            holder.statusView.setText("\u200B" + activity.getResources().getString(R.string.Perdiste));
                    } else
                    if(((GameItem)partidas.get(position)).isMyTurn())
                        view.setBackgroundResource(R.drawable.partida_turnoon);
                    else
                        view.setBackgroundResource(R.drawable.partida_turnooff);
                }
                // Pixel size of the square delete button: 30 normally, 50 when screenHeight is
                // above 800, e.g. 854.
                int buttonSize = 30;
                if(screenHeight > 800)
                    buttonSize = 50;
                RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
                layoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
                layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
                layoutparams.setMargins(0, 0, 5, 5);
                layoutparams.rightMargin = 5;
                layoutparams.bottomMargin = 5;
                // Pins the button to the row's bottom right corner with a 5 pixel margin.
                holder.deleteButton.setLayoutParams(layoutparams);
                if(showDeleteButton)
                    holder.deleteButton.setVisibility(View.VISIBLE);
                else
                    holder.deleteButton.setVisibility(View.GONE);
                // Refreshed on every game bind so the delete listener acts on this row's game.
                holder.gameId = ((GameItem)partidas.get(position)).getGameId();
                holder.separatorView.setVisibility(View.GONE);
            } else
            {
                // A separator hides every game view, including all four wedge icon sets.
                holder.rivalNameView.setVisibility(View.GONE);
                holder.dateView.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.GONE);
                // Clears a game background left on a recycled row.
                view.setBackgroundResource(0);
                for(int l = 0; l < 5; l++)
                {
                    ((ImageView)holder.ownWedgeIcons.get(l)).setVisibility(View.GONE);
                    ((ImageView)holder.ownWedgeMarks.get(l)).setVisibility(View.GONE);
                    ((ImageView)holder.rivalWedgeIcons.get(l)).setVisibility(View.GONE);
                    ((ImageView)holder.rivalWedgeMarks.get(l)).setVisibility(View.GONE);
                }

                holder.separatorView.setVisibility(View.VISIBLE);
                holder.separatorView.setText(((GameItem)partidas.get(position)).getTitle());
                // The item's icon resource is drawn behind the separator title.
                holder.separatorView.setBackgroundResource(((GameItem)partidas.get(position)).getIconRes());
            }
        }
        // Set for both row kinds, so a touch always reports the position currently bound.
        holder.position = position;
        return view;
    }
}
