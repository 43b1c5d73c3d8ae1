/*
 * The HTTP callback for the registration request sent by commonAccountLogin. A failure closes the
 * progress dialog and shows a toast. A success hands the body to a RegisterResultParser on the
 * thread pool, and the parser's success and error tasks then reach the activity through this
 * handler.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.footprint.KeluResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

class CommonAccountsRegisterResponseHandler extends KeluResponseHandler
{
	final CommonAccountsLoginActivity activity;
	/**
	 * Kept so that CommonAccountsLoginSuccessTask can save it as the QQ open id.
	 */
	final String openId;
	
	CommonAccountsRegisterResponseHandler(final CommonAccountsLoginActivity activity, String openId)
	{
		super();
		this.activity = activity;
		this.openId = openId;
	}

	@Override
	public void keluOnFailure(int statusCode, Header[] headers, byte[] body, Throwable t)
	{
		if (activity.progressDialog != null)
		{
			activity.progressDialog.dismiss();
		}
		
		// A 408 gets a timeout message. Every other failure is reported as server busy.
		if (statusCode == HttpStatus.SC_REQUEST_TIMEOUT)
		{
			activity.app.showToast(R.string.err_time_out, false);
		}
		else
		{
			activity.app.showToast(R.string.err_server_busy, false);
		}
	}

	@Override
	public void keluOnSuccess(int statusCode, Header[] headers, byte[] body)
	{
		// Parsing runs off the UI thread. The progress dialog stays open until the success or
		// error task closes it.
		RegisterResultParser resultParser = new RegisterResultParser(this, statusCode, body);
		MainApplication.getThreadPool().excute(resultParser);
	}
}
