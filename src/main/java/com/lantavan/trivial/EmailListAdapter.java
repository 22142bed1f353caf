/*
 * Binds each NamedItem in the email list to a checkbox row that shows its label and selected
 * state. The constructor takes contactEmails from the owner, so the owner must be an
 * InvitarContactos, and loads the shared font. getView reuses inflated rows through a CheckBoxRow
 * tag, and each row keeps the one click listener made when it was inflated.
 */
package com.lantavan.trivial;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import java.util.ArrayList;

public final class EmailListAdapter extends ArrayAdapter {
  private float textScale = 15;

  final ArrayList emails;
 
  ArrayList contactEmails;
 
  private Activity activity;
  
  private Typeface typeface;

  public EmailListAdapter(Activity owner, ArrayList emailList) {
    super(owner, R.layout.elemento_email_item, emailList);
    activity = owner;
    emails = emailList;
    
    contactEmails = ((InvitarContactos)activity).contactEmails;
    
    typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/DIOGENES.ttf");
    
    int currentHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
    // Example: textScale 15 becomes 36 when the screen is taller than 854 pixels, and 22.5 when it
    // is taller than 800.
    if (currentHeight > 854)
    	textScale *= 2.4;
    else if (currentHeight > 800)
    	textScale *= 1.5;
  }
 
  public final View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = activity.getLayoutInflater().inflate(R.layout.elemento_email_item, null);
      CheckBoxRow row = new CheckBoxRow();
      row.checkBox = (CheckBox)convertView.findViewById(R.id.cbEmailEItem);
      row.index = position;
      row.checkBox.setTypeface(typeface);
      row.checkBox.setOnClickListener(new EmailCheckListener(this, row));

      convertView.setTag(row);
    }

    CheckBoxRow row = (CheckBoxRow)convertView.getTag();
    row.checkBox.setText(String.valueOf(((NamedItem)emails.get(position)).getLabel()));
    row.checkBox.setChecked(((NamedItem)emails.get(position)).isSelected());
    // A reused view keeps the listener built at inflation, so the index is refreshed here for that
    // listener to see the current item.
    row.index = position;
    
    return convertView;
  }
}
