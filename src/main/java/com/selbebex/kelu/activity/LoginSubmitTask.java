/*
 * Posted by QqAvatarFetchTask once the avatar file is written; it calls the activity's
 * commonAccountLogin with the fixed first argument "2", the QQ values stored on the activity and
 * the absolute expiry in milliseconds as a string.
 */
package com.selbebex.kelu.activity;

class LoginSubmitTask implements Runnable
{
	final QqAvatarFetchTask task;
	final long expiresInMills;
	
	LoginSubmitTask(final QqAvatarFetchTask task, final long expiresInMills)
	{
		this.task = task;
		this.expiresInMills = expiresInMills;
	}
	
	@Override
	public void run()
	{
		task.listener.activity.commonAccountLogin("2", task.listener.activity.accountId,
				task.listener.activity.accessToken, task.listener.activity.thirdPartyNickname,
				String.valueOf(expiresInMills), task.listener.activity.avatarUrl,
				task.listener.activity.fallbackAvatarUrl);
	}
}
