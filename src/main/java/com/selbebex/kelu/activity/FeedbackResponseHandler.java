/*
 * Handles the result of the feedback request, and both outcomes dismiss the activity's progress
 * dialog if one exists. Failure only shows an error toast, while success clears the feedback text,
 * shows a success toast and posts FinishActivityRunnable to the activity's handler.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;

class FeedbackResponseHandler extends KeluResponseHandler
{
	final FeedbackActivity activity;
	
	FeedbackResponseHandler(final FeedbackActivity activity)
	{
		super();
		this.activity = activity;
		
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] body, Throwable t)
	{
		if(activity.progressDialog != null)
		{
			activity.progressDialog.dismiss();
		}
		activity.app.showToast(R.string.err_feedback_failed, false);
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] body)
	{
		if(activity.progressDialog != null)
		{
			activity.progressDialog.dismiss();
		}
		
		if(activity.contentEdit != null)
		{
			activity.contentEdit.setText("");
		}
		
		activity.app.showToast(R.string.setting_feedback_succeed, true);
		
		activity.handler.post(new FinishActivityRunnable(this));
	}
}
