/*
 * Switches the recovery screen to its result layout on the UI thread after a successful request.
 * It removes the inputs, explanations, send and check buttons and separator, then shows the OK
 * button and the message view. The message runnable posted after it sets the text.
 */
package com.lantavan.trivial;

import android.view.View;
import android.widget.RelativeLayout;

final class ShowRecoverLayoutRunnable implements Runnable
{
	final RecoverPlayerRunnable task;

	ShowRecoverLayoutRunnable(final RecoverPlayerRunnable parent)
	{
		task = parent;
	}

	public final void run()
	{
		// GONE rather than INVISIBLE also frees the views' layout space.
		task.activity.emailInput.setVisibility(View.GONE);
		task.activity.emailConfirmInput.setVisibility(View.GONE);
		task.activity.nameInput.setVisibility(View.GONE);
		task.activity.passwordInput.setVisibility(View.GONE);
		task.activity.explanationText1.setVisibility(View.GONE);
		task.activity.explanationText2.setVisibility(View.GONE);
		task.activity.sendButton.setVisibility(View.GONE);
		task.activity.checkButton.setVisibility(View.GONE);
		task.activity.separatorView.setVisibility(View.GONE);
		task.activity.okButton.setVisibility(View.VISIBLE);

		task.activity.messageText.setVisibility(View.VISIBLE);
		// Full-width, wrap-height message pinned to the top of the parent.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, task.activity.separatorView.getId());
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		task.activity.messageText.setLayoutParams(layoutParams);
	}
}
