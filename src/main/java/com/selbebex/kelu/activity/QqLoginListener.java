/*
 * Receives the QQ SDK's login callbacks, but only completion is handled: the response is cast to a
 * JSONObject and handed to a QqAvatarFetchTask on the shared thread pool. Cancel and error are
 * ignored.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.service.MainApplication;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqLoginListener implements IUiListener
{
	final CommonAccountsLoginActivity activity;

	QqLoginListener(final CommonAccountsLoginActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCancel()
	{
		
	}

	@Override
	public void onComplete(Object response)
	{
		JSONObject jsonResponse = (JSONObject) response;
		QqAvatarFetchTask task = new QqAvatarFetchTask(this, jsonResponse);
		MainApplication.getThreadPool().excute(task);
	}

	@Override
	public void onError(UiError arg0)
	{
		
	}
}
