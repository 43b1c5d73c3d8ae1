/*
 * Posted through the activity's handler by AvatarLoadTask once the bitmap is stored on the
 * activity; shows the avatar image with that bitmap and hides the placeholder and the choose hint.
 */
package com.selbebex.kelu.activity;

import android.view.View;

/**
 * 显示用户头像的数据获取到的线程
 */
class AvatarDisplayTask implements Runnable
{
	final AvatarLoadTask task;
	
	AvatarDisplayTask(final AvatarLoadTask task)
	{
		this.task = task;
	}
	
	public void run()
	{
		//显示用户头像
		task.activity.avatarImage.setVisibility(View.VISIBLE);
		task.activity.avatarImage.setImageBitmap(task.activity.avatarBitmap);
		
		task.activity.avatarPlaceholder.setVisibility(View.GONE);
		
		task.activity.avatarChooseHint.setVisibility(View.GONE);
	}
}
