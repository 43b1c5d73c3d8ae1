/*
 * Fetches the avatar into the activity's shared avatarBitmap field and tries the fallback URL only
 * when the first fetch yields null. It posts AvatarDisplayTask to the activity's handler only when
 * one of the two fetches produced a bitmap.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.util.BitmapUtils;

/**
 * 加载用户头像，首选地址取不到时改用备用地址，
 * 取到后在界面上显示
 */
class AvatarLoadTask implements Runnable
{
	final CommonAccountsLoginActivity activity;
	final String avatarUrl;
	final String fallbackUrl;
	
	AvatarLoadTask(final CommonAccountsLoginActivity activity, String urlStr, String fallbackUrl)
	{
		this.activity = activity;
		this.avatarUrl = urlStr;
		this.fallbackUrl = fallbackUrl;
	}
	
	public void run()
	{
		activity.avatarBitmap = BitmapUtils.getbitmap(avatarUrl);
		if(activity.avatarBitmap == null)
		{
			activity.avatarBitmap = BitmapUtils.getbitmap(fallbackUrl);
		}
		if(activity.avatarBitmap != null)
		{
			activity.handler.post(new AvatarDisplayTask(this));
		}
	}
}
