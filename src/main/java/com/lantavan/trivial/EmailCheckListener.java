package com.lantavan.trivial;

import android.view.View;

final class EmailCheckListener implements android.view.View.OnClickListener {
	final EmailListAdapter adapter;
    private final CheckBoxRow row;

	EmailCheckListener(EmailListAdapter emailListAdapter, CheckBoxRow checkBoxRow) {
		this.adapter = emailListAdapter;
		this.row = checkBoxRow;
	}
	
	
	@Override
	public final void onClick(View v) {
    	// The state is read from contactEmails and written to both lists at row.index, so that index
    	// must be valid in both.
    	if (((NamedItem)adapter.contactEmails.get(row.index)).isSelected())
    	{
    		((NamedItem)adapter.contactEmails.get(row.index)).setSelected(false);
    		((NamedItem)adapter.emails.get(row.index)).setSelected(false);
    	}
    	else
    	{
    		((NamedItem)adapter.contactEmails.get(row.index)).setSelected(true);
    		((NamedItem)adapter.emails.get(row.index)).setSelected(true);
    	}
    }
}
