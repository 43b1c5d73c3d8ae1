/*
 * Downloads a URL to a local path with resume support. It writes into a sibling ".temp" file and
 * renames that file to the target once its length equals the remote size. download checks
 * existence with a GET through isFileOnServer and reads Content-Length through getRemoteFileSize.
 * It then opens a second connection with a RANGE header that starts at the temp file's current
 * length, and appends the body. Everything runs on the calling thread, and results go to the
 * optional listeners set beforehand.
 */
package com.selbebex.kelu.util;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpBreakpointDownloader {
	private DownloadProgressListener progressListener;
	private DownloadSucceedListener succeedListener;
	private DownloadFailedListener failedListener;

	/**
	 * Returns true when the temp file's length matched the remote size, after which the temp file
	 * is renamed to localFilePath. Any file already at localFilePath is deleted first.
	 */
	public boolean download(String localFilePath, String url) {
		long fileSizeOnLocal = 0;
		long fileSizeOnRemote = 0;
		HttpURLConnection httpConnectin = null;
		InputStream in = null;
		RandomAccessFile fileOutputStream = null;
		String tempFilePath = localFilePath + ".temp";
		File localFile = new File(localFilePath);
		File tempFile = new File(tempFilePath);
		boolean isDownloadComplete = false;

		if (localFile.exists()) {
			localFile.delete();
		}
		if (!localFile.getParentFile().exists()) {
			localFile.getParentFile().mkdirs();
		}
		if (!tempFile.exists()) {
			try {
				tempFile.createNewFile();
			} catch (IOException e) {
				LogUtils.e("HttpDownloadByBreakPoint", "createTempFile", e);
			}
		}

		// The temp file's length is the resume offset, so bytes left by an earlier interrupted
		// call are kept.
		fileSizeOnLocal = tempFile.length();

		try {
			URL formateURL = new URL(urlEncode(url));
			fileSizeOnRemote = getRemoteFileSize(formateURL);

			// getRemoteFileSize returns -1 both for a failed existence check and for a missing or
			// unparsable Content-Length, so both end here. The failure listener gets the temp
			// length and that size.
			if (fileSizeOnRemote <= 0) {
				if (null != failedListener) {
					failedListener.onDownloadFailed(fileSizeOnLocal,
							fileSizeOnRemote);
				}
				return false;
			}

			httpConnectin = (HttpURLConnection) formateURL.openConnection();
			httpConnectin.setRequestMethod("POST");
			httpConnectin.setRequestProperty("Content-Type", "text/xml;");

			Log.v("HttpDownloadByBreakPoint", "fileSizeOnLocal="
					+ fileSizeOnLocal + ", fileSizeOnRemote="
					+ fileSizeOnRemote);

			// Resume from the temp file when it is shorter than the remote file,
			// restart when it is longer, skip the transfer when sizes match.
			long downloadStartPos;
			if (fileSizeOnLocal > fileSizeOnRemote) {
				downloadStartPos = 0;
			} else if (fileSizeOnLocal < fileSizeOnRemote) {
				downloadStartPos = fileSizeOnLocal;
			} else {
				downloadStartPos = 0;
				isDownloadComplete = true;
			}

			if (!isDownloadComplete) {
				// For a 100000-byte file with 40000 bytes already in the temp file, this sends
				// bytes=40000- and the writes below continue at offset 40000.
				httpConnectin.setRequestProperty("RANGE", "bytes="
						+ downloadStartPos + "-");
				Log.v("HttpDownloadByBreakPoint",
						"[断点下载" + url + "]RANGE:bytes="
								+ downloadStartPos + "-" + fileSizeOnRemote);
				httpConnectin.setConnectTimeout(60000);
				httpConnectin.setReadTimeout(60000);
				httpConnectin.setDoOutput(false);
				in = httpConnectin.getInputStream();
				fileOutputStream = new RandomAccessFile(tempFilePath, "rw");

				// setLength truncates the file to the start offset. A temp file longer than the
				// remote file is therefore emptied before writing restarts at zero.
				fileOutputStream.setLength(downloadStartPos);
				fileOutputStream.seek(downloadStartPos);

				byte[] l = new byte[8192];
				int bytesread = 0;

				while ((bytesread = in.read(l)) != -1) {
					fileOutputStream.write(l, 0, bytesread);
					// This counts bytes on disk including the resumed prefix, so progress runs
					// from the offset up to the remote size.
					fileSizeOnLocal += bytesread;
					if(null != progressListener){
						progressListener.onDownloading(fileSizeOnLocal, fileSizeOnRemote);
					}
				}
				// Completion is judged by the file's actual length, not by the number of bytes the
				// stream delivered.
				if(fileSizeOnRemote == tempFile.length()){
					isDownloadComplete = true;
				}else{
					isDownloadComplete = false;
				}

				LogUtils.d("HttpDownloadByBreakPoint", "远程文件:" + url + "下载至:" + tempFilePath + ";完成"
						+ tempFile.length() + "/" + fileSizeOnRemote);
			}
			Log.v("HttpDownloadByBreakPoint", "isDownloadComplete="
					+ isDownloadComplete);

			// When the sizes already matched, the rename happens without reading any body.
			if (isDownloadComplete) {
				tempFile.renameTo(localFile);
				if(null != succeedListener){
					succeedListener.onDownloadSucceed(fileSizeOnRemote);
				}
			}
		} catch (Exception exception) {
			// Timeouts and I/O errors land here. The temp file keeps what was written, so a later
			// call resumes from it.
			isDownloadComplete = false;
			if(null != failedListener){
				failedListener.onDownloadFailed(fileSizeOnLocal, fileSizeOnRemote);
			}
			LogUtils.e("HttpDownloadByBreakPoint", "[download]断点下载未完成",exception);
		} finally {
			if (httpConnectin != null) {
				httpConnectin.disconnect();
				httpConnectin = null;
			}
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return isDownloadComplete;
	}

	public long getRemoteFileSize(URL url) {
		long fileSizeOnRemote = -1;
		if (this.isFileOnServer("http://" + url.getAuthority() + url.getPath())
) {
			try {
				HttpURLConnection httpConnectin = (HttpURLConnection) url.openConnection();
				httpConnectin.setRequestMethod("POST");
				httpConnectin.setRequestProperty("Content-Type", "text/xml;");
				fileSizeOnRemote = Long.parseLong(httpConnectin.getHeaderField("Content-Length"));
				
			} catch (Exception e) {
				LogUtils.e("HttpDownloadByBreakPoint", "getRemoteFileSize. Exception caught, url=" + url.getPath() + ", exception=" + e);
			}
		}
		return fileSizeOnRemote;
	}

	/**
	 * True only for an HTTP 200 reply to a GET on filePath. Any other status, or any exception,
	 * gives false.
	 */
	public boolean isFileOnServer(String filePath) {
		LogUtils.i("HttpDownloadByBreakPoint", "isFileExist called. filePath = " + filePath);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet getRequest = new HttpGet(filePath);
		boolean ifExists = false;
		try {
			HttpResponse response = httpClient.execute(getRequest);
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				ifExists = true;
			}
		} catch (Exception exception) {
			LogUtils.e("HttpDownloadByBreakPoint", "isFileExist. Exception caught: ", exception);
		}
		return ifExists;
	}

	public static interface DownloadSucceedListener {
		void onDownloadSucceed(long totalSizeOnRemote);
	}

	public static interface DownloadFailedListener {
		/**
		 * currDownloadedSize is the temp file's byte count at the moment of failure, which is what
		 * a later call would resume from.
		 */
		void onDownloadFailed(long currDownloadedSize, long totalSizeOnRemote);
	}

	public static interface DownloadProgressListener {
		void onDownloading(long currDownloadedSize, long totalSizeOnRemote);
	}

	public void setOnDownloadFailedListener(DownloadFailedListener listener) {
		this.failedListener = listener;
	}

	public void setOnDownloadSucceedListener(DownloadSucceedListener listener) {
		this.succeedListener = listener;
	}

	public void setOnDownloadingListener(DownloadProgressListener listener) {
		this.progressListener = listener;
	}
	
	// Percent-encodes only CJK characters; every other character is copied unchanged.
	public String urlEncode(String _url){
		String url = "";
		for(int i = 0; i < _url.length(); i ++){
			String temp_text = _url.substring(i, i + 1);
			try {
				if(RegexUtils.isSoftRegexpValidate(temp_text, "^[\u4e00-\u9fa5]+$")){
					temp_text = URLEncoder.encode(temp_text, "UTF-8");
				}
				url += temp_text;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return url;
	}
}
