package com.lantavan.trivial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

/**
 * Wraps the process of trying to update user preferences. Displays message to the user depending on this
 * update result. 
 *
 */
final class SavePreferencesRunnable implements Runnable {
	
	/** The Preferencias object. */
	final Preferencias owner;
	
	/** Constructor. */
	SavePreferencesRunnable(Preferencias owner) {
		this.owner = owner;
	}
	
	/**
	 * View updates are posted to the UI thread, while gamePrefs fields are written directly on
	 * this thread.
	 */
	public final void run() {

		// Create the modal dialog that will be shown until the update has finished.
		owner.runOnUiThread(new ShowPrefsDialogRunnable(this));
		
		// The outcome is read from owner.resultCode afterwards, not from a return value.
		owner.savePreferences();
		
		// Remove the modal dialog.
		Dialog dialog;
		while((dialog = owner.progressDialog)==null && !owner.isFinishing()) {
			// Just wait.
		}
		// Waits until the UI thread has created progressDialog, then dismisses it on both the
		// success and the error path, unless leaving the screen has nulled it.
		if(dialog!=null) dialog.dismiss();	
		
		// If the entered data are valid
		if(owner.resultCode==0)	 {						
			
			// Show a general success message for the save operation.
			owner.runOnUiThread(new ShowSavedToast(this));
			
			// Show and store the new name if there is one.
			if(owner.newName!=null) {
				// Only non-null values among newName, newPassword and newEmail overwrite the
				// stored preferences. Each update posts its own view change.
				owner.runOnUiThread(new ShowNameRunnable(this));
				Preferencias.gamePrefs.playerName = owner.newName;
			}
			
			// Clear the password fields and store the new password if there is one.
			if(owner.newPassword!=null) {
				owner.runOnUiThread(new ClearFieldsRunnable(this));
				Preferencias.gamePrefs.password = owner.newPassword;
			}

			// Show and store the new email if there is one.
			if(owner.newEmail!=null) {
				owner.runOnUiThread(new ShowEmailRunnable(this));
				Preferencias.gamePrefs.email = owner.newEmail;
			}
			
			// Update the notifications preference if it has changed.
			Preferencias.gamePrefs.notifications = owner.notificationsCheck.isChecked();
			
			// Update the friends only preference if it has changed.
			Preferencias.gamePrefs.friendsOnly = owner.friendsOnlyCheck.isChecked();
			
			// Update the hide blocked preference if it has changed.
			Preferencias.gamePrefs.hideBlocked = owner.hideBlockedCheck.isChecked();
			
			// Save the new state of the preferences.
			Preferencias.gamePrefs.save();
			
			// gamePrefs is saved before the result is set and the activity finishes. RESULT_OK is
			// returned only for result code 0.
			owner.setResult(Activity.RESULT_OK, new Intent());
			owner.finish();

		} else {
			
			// Codes handled: 2 is duplicate email, 6 is invalid email, 3 is duplicate name and 7
			// is password format. Anything else gets the communication error.
			if(owner.resultCode==2) {
				// Show a message notifying the duplicate email.
				owner.runOnUiThread(new ShowEmailDuplicateToast(this));
			} else if(owner.resultCode==6){
				// Show a message notifying the invalid email.
				owner.runOnUiThread(new ShowInvalidEmailToast(this));
			} else if(owner.resultCode==3){
				// Show a message notifying the duplicate name.
				owner.runOnUiThread(new ShowNameDuplicateToast(this));
			} else if(owner.resultCode==7){
				// Show a message notifying the wrong password format.
				owner.runOnUiThread(new ShowPasswordFormatToast(this));
			} else {
				// Show a generic communication error message.
				owner.runOnUiThread(new ShowCommErrorToast(this));
			}

		}
	}
}
