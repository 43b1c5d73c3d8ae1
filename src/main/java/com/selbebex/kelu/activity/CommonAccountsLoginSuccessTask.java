/*
 * A Runnable that completes a successful third-party registration. It reaches the activity through
 * the RegisterResultParser and its response handler. It closes the progress dialog, stores the
 * login credentials for the account type, asks KeluService to upload the avatar, broadcasts the
 * login success, and opens VideoGuideActivity before finishing the login screen. It touches
 * dialogs and starts activities, so it must run on the UI thread.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;

import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.util.WeiboSessionStore;

class CommonAccountsLoginSuccessTask implements Runnable
{
	/**
	 * Its owner is the response handler; owner.activity is the login screen and owner.openId is
	 * the id it sent.
	 */
	final RegisterResultParser task;
	
	CommonAccountsLoginSuccessTask(final RegisterResultParser task)
	{
		this.task = task;
	}
	
	public void run()
	{
		if(task.owner.activity.progressDialog != null)
		{
			task.owner.activity.progressDialog.dismiss();
		}
		// Type 2 stores the Weibo token, and type 3 stores the QQ openId, expiry and token. Other
		// types store nothing.
		if (task.owner.activity.accountType == 2) // 新浪微博
		{	
			// 保存用户授权
			if(task.owner.activity.weiboAccessToken != null)
			{
				// 保存微博帐号授权信息
				WeiboSessionStore.writeAccessToken(task.owner.activity, task.owner.activity.weiboAccessToken);
			}
		}
		// 腾讯QQ帐号
		else if( task.owner.activity.accountType == 3)
		{
			// 保存帐号授权信息
			task.owner.activity.app.saveQQOpenID(task.owner.openId);
			task.owner.activity.app.saveQQExpiresIn(task.owner.activity.expiresIn);
			task.owner.activity.app.saveQQAccessToken(task.owner.activity.accessToken);
		}
		
		Intent setAvatarIntent = new Intent();
		setAvatarIntent.setClass(task.owner.activity, KeluService.class);
		// The avatar upload is handed to KeluService, using the file path set before login.
		setAvatarIntent.putExtra("SN", task.owner.activity.app.getSn());
		setAvatarIntent.putExtra("IS_UPLOAD_AVATAR", true);
		setAvatarIntent.putExtra("ACTION", 49);
		// The path is passed as it stands, so if the avatar file was never written, the service
		// receives whatever avatarFilePath held, possibly null.
		setAvatarIntent.putExtra("UPLOAD_FILE_PATH", task.owner.activity.avatarFilePath);
		setAvatarIntent.putExtra("UPLOAD_FILE_TYPE", 1);
		task.owner.activity.startService(setAvatarIntent);
		
		// 用户登录成功事件
		Intent intent = new Intent();
		// This broadcast lets other screens react to the login.
		intent.setAction("com.selbebex.kelu.login.succeed");
		task.owner.activity.sendBroadcast(intent);
		
		// 进入视频教程引导页面
		Intent guideIntent = new Intent();
		guideIntent.setClass(task.owner.activity, VideoGuideActivity.class);
		// CLEAR_TOP together with finish keeps Back from returning to the login screen.
		guideIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		task.owner.activity.startActivity(guideIntent);
		task.owner.activity.finish();
	}
}
