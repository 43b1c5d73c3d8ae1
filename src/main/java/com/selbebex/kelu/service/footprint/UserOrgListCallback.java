/*
 * Handles the joined-organizations reply. Transport failures go straight to the optional listener
 * with the status code. A delivered reply is parsed by UserOrgListParser on the application thread
 * pool, which reads this object's fields.
 */
package com.selbebex.kelu.service.footprint;

import com.selbebex.kelu.service.MainApplication;

import org.apache.http.Header;

final class UserOrgListCallback extends KeluResponseHandler {

	final int targetUserId;
	final MainApplication application;
	final OrganizationRequests.OrganizationCallback listener;
	/**
	 * When true, a successful parse starts KeluService with action 48.
	 */
	final boolean notifyService;
	
	UserOrgListCallback(int targetUserId, MainApplication application,
			OrganizationRequests.OrganizationCallback listener, boolean notifyService) {
		this.targetUserId = targetUserId;
		this.application = application;
		this.listener = listener;
		this.notifyService = notifyService;
	}

	@Override
	public final void keluOnFailure(final int statusCode, final Header[] headers,
			final byte[] responseBody, final Throwable error) {
		
		if(listener != null) {
			listener.onFail(statusCode);
		}
	}

	@Override
	public void keluOnSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
		
		UserOrgListParser parser = new UserOrgListParser(this, responseBody, statusCode);
        MainApplication.getThreadPool().excute(parser);
	}

}
