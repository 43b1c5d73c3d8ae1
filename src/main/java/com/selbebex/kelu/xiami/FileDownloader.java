/*
 * Background thread that fetches one URL with an HTTP GET, reads the whole body into memory and
 * then writes it to the given file path. A static list holds the URLs of downloaders that were
 * constructed and have not yet finished. MusicPlayer.PlaySongTask checks this list before it
 * starts another download of the same URL. Each exit path of run removes the URL from the list: a
 * non-200 status, a failed write, success, or any thrown Exception or Error.
 */
package com.selbebex.kelu.xiami;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileDownloader extends Thread {
	private String url;
	private String path;
	private static ArrayList<String> urlList = new ArrayList<String>();

	public FileDownloader(final String url, final String path) {
		this.url = url;
		this.path = path;
		// A URL is stored only once, so a single removal clears it even if two downloaders were
		// built for it.
		if (!urlList.contains(url)) {
			urlList.add(url);
		}
	}

	public static ArrayList<String> getUrlList() {
		return urlList;
	}

	@Override
	public void run() {
		try {
			// 获取Client
			HttpClient client = new DefaultHttpClient();
			// 设置请求方法及参数
			HttpGet getMethod = new HttpGet(url);
			// 执行请求
			HttpResponse response = client.execute(getMethod);
			// Any status other than 200 writes no file at all.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				urlList.remove(url);
				return;
			}
			InputStream input = response.getEntity().getContent();
			// 获取文件流
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = -1;
			while ((len = input.read(buffer)) != -1) {
				bout.write(buffer, 0, len);
			}
			byte[] datas = bout.toByteArray();
			File file = new File(path);
			try {
				FileOutputStream fos = new FileOutputStream(file);
				// 写入文件
				fos.write(datas, 0, datas.length);
				fos.close();
			} catch (Exception e) {
				urlList.remove(url);
			}
			bout.close();
			input.close();
			urlList.remove(url);
		} catch (final Exception e) {
			urlList.remove(url);
		} catch (Error e) {
			urlList.remove(url);
		}
	}
}
