/*
 * A dialog click listener whose onClick does nothing. It keeps the DialogOwner passed to its
 * constructor.
 */
package com.lantavan.trivial;

import android.content.DialogInterface;

final class NoOpDialogListener
implements DialogInterface.OnClickListener {
	
	final DialogOwner owner;
	
	NoOpDialogListener(DialogOwner owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		
	}

	
	
}
