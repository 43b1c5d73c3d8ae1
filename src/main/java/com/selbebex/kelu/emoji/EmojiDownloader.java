/*
 * Downloads one emoji image on a background thread and saves it to filePath. run posts a form with
 * the stored user id and key and the emoji id to the given URL. On a 200 response it buffers the
 * whole body in memory, then writes it to the file. Failures are logged and printed with no retry
 * and no callback, so callers see success only when the file later exists.
 * EmojiParser.showInTextView starts one of these when a tagged emoji has no bundled or stored
 * image.
 */
package com.selbebex.kelu.emoji;

import android.content.Context;
import android.content.SharedPreferences;

import com.selbebex.kelu.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class EmojiDownloader extends Thread {
	private int type;
	private String emojiId;
	private String url;
	private String filePath;
	private Context context;
	
	public EmojiDownloader(Context context,int type,String emojiId,String url,String filePath){
		this.context = context;
		this.type = type;
		this.emojiId = emojiId;
		this.url = url;
		this.filePath = filePath;
	}
	
	@Override
	public void run() {
		// The user id and dynamic key come from the private SP_KELU preferences; missing entries
		// fall back to 0 and an empty string, which are sent unchanged.
		SharedPreferences sp = context.getSharedPreferences("SP_KELU", Context.MODE_PRIVATE);
		int uid = sp.getInt("SP_USER_UID", 0);
		String userKey = sp.getString("SP_USER_DYNAMIC_KEY", "");
		
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		String varsion = "1";
		// The form carries uid, userKey, version, sn, type and emojiID; version, sn and type are
		// always sent as "1", whatever type the constructor got.
		params.add(new BasicNameValuePair("uid",uid + ""));
		params.add(new BasicNameValuePair("userKey",userKey));
		params.add(new BasicNameValuePair("version",varsion));
		params.add(new BasicNameValuePair("sn","1"));
		params.add(new BasicNameValuePair("type","1"));
		params.add(new BasicNameValuePair("emojiID",emojiId));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// Any other status code skips the file write and logs nothing.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity httpEntity = httpResponse.getEntity();
				InputStream in =httpEntity.getContent();
				// The full body is read before the file is opened, so a read failure reaches the
				// outer catch without creating or truncating the file.
				ByteArrayOutputStream bis = new ByteArrayOutputStream();
				byte bt[] = new byte[1024];
				int length = 0;
				while ((length = in.read(bt)) != -1) {
					bis.write(bt, 0, length);
				}
				byte[] picData = bis.toByteArray();
				File file = new File(filePath);
				FileOutputStream fos;
				try {
					fos = new FileOutputStream(file);
					fos.write(picData, 0, picData.length);
					fos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					// A write failure logs the target path; the outer "done ok" log still follows.
					LogUtils.infoWithTag("error",filePath);
					e.printStackTrace();
				}
				bis.close();
				in.close();
				LogUtils.infoWithTag("done","ok");
			}
		} catch (UnsupportedEncodingException e) {
			// Each outer failure logs the same "done" / "error" pair, so the cause is visible only
			// in the printed stack trace.
			LogUtils.infoWithTag("done","error");
			e.printStackTrace();
		} catch (IllegalStateException e) {
			LogUtils.infoWithTag("done","error");
			e.printStackTrace();
		} catch (IOException e) {
			LogUtils.infoWithTag("done","error");
			e.printStackTrace();
		}
		
	}
}
