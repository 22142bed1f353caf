package com.lantavan.trivial;

/**
 * Wraps the process of trying to register the new player / email. Displays message to the user depending on this
 * registration result. 
 *
 */
final class NewPlayerRunnable implements Runnable {
	
	/** The NuevoJugador object.*/
	final NuevoJugador owner;
	
	/** Constructor. */
	NewPlayerRunnable(NuevoJugador owner) {
		this.owner = owner;
	}
	
	/**
	 * Every view change is posted through runOnUiThread, and the result comes back through
	 * owner.resultCode.
	 */
	public final void run() {
		
		// Create the modal dialog that will be shown until the registration has finished.
		owner.runOnUiThread(new ShowDialogRunnable(this));
		
		// Codes handled: 0 is valid, 3 is duplicate name, 1 is duplicate email, and anything else
		// gets the generic error.
		owner.resultCode = owner.createPlayer();
		
		// If the entered data are valid
		if(owner.resultCode==0)	 {	
			
			// Show a success message to the user.
			owner.runOnUiThread(new ShowSuccessRunnable(this));
			
			// Start the background registration task.
			// Kept on the owner until RegisterTask.onPostExecute sets it back to null.
			owner.registerTask = new RegisterTask(this, owner.context);
			owner.registerTask.execute(null, null, null);
		
		} else {
			
			if(owner.resultCode==3) {
				// Show a message notifying the duplicate name.
				owner.runOnUiThread(new ShowDuplicateNameRunnable(this));
			} else if(owner.resultCode==1) {
				// Show a message notifying the duplicate email.
				owner.runOnUiThread(new ShowDuplicateEmailRunnable(this));
			} else {
				// Show a generic registration error message.
				owner.runOnUiThread(new ShowRegisterErrorRunnable(this));
			}

		}
		
		// Remove the modal dialog.
		while(owner.progressDialog==null) {
			// Just wait.
		}
		// Showing the dialog was only posted to the UI thread, so the loop above waits until
		// progressDialog exists. It is then dismissed on every path.
		owner.progressDialog.dismiss();		
	}
}
