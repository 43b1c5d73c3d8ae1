/*
 * Runs on the thread pool after QQ login completes. It reads the QQ nickname from the response,
 * then writes the activity's avatar bitmap (or the bundled default avatar when useDefaultAvatar is
 * set) as a JPEG to the temporary avatar file, and posts LoginSubmitTask with the token's absolute
 * expiry. JSON errors are only printed and the file step still runs, while an I/O error stops the
 * task before login is submitted.
 */
package com.selbebex.kelu.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class QqAvatarFetchTask implements Runnable
{
	final QqLoginListener listener;
	final JSONObject response;
	
	QqAvatarFetchTask(final QqLoginListener listener, final JSONObject response)
	{
		this.listener = listener;
		this.response = response;
	}
	
	@Override
	public void run()
	{
		// 成功获取
		if (response.has("ret")) {
			try {
				int ret = response.getInt("ret");// 返回码
				// Only a ret of 0 is read for the data object that holds the nickname.
				if (ret == 0) {
					JSONObject data = response.getJSONObject("data");
					listener.activity.thirdPartyNickname = data.getString("name");// QQ昵称
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (listener.activity.useDefaultAvatar) // 使用默认头像
		{
			listener.activity.avatarBitmap = BitmapFactory.decodeResource(
					listener.activity.getResources(), R.drawable.default_avatar_register);
		}
		// 生成头像文件
		File file = new File(StorageUtils.AVATAR_TMPFILE);
		try {
			if (!file.exists())
				file.createNewFile();

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			listener.activity.avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] bitmapdata = baos.toByteArray();

			FileOutputStream fos = new FileOutputStream(file);
			fos.write(bitmapdata);
			fos.flush();
			fos.close();
			if (file.exists()) // 如果头像文件生成成功
			{
				// expiresIn is taken as seconds from now, so "7200" gives the current time plus
				// 7,200,000 ms.
				long expiresInMills = System.currentTimeMillis()
						+ Long.parseLong(listener.activity.expiresIn) * 1000L;
				listener.activity.avatarFilePath = StorageUtils.AVATAR_TMPFILE;
				listener.activity.handler.post(new LoginSubmitTask(this, expiresInMills));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
