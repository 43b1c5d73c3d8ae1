/*
 * Both result methods go through executeWithResult, while postWithoutResult only checks the status
 * and drops the body. Each call builds a fresh DefaultHttpClient and shuts its connection manager
 * down in finally, so no connection is reused between requests. Every call blocks until the
 * exchange ends or fails.
 */
package com.selbebex.kelu.util;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Synchronous HTTP calls for code that already runs off the main thread. A failed request or a
 * status other than 200 gives null (or false); nothing is thrown to the caller.
 */
public class HttpClientUtil {

	private static final String TAG = "HttpClientUtil";

	/**
	 * Runs the GET and returns the body, or null.
	 */
	public static String getWithResult(HttpGet get) {
		return executeWithResult(get);
	}

	/**
	 * Runs the POST and returns the body, or null.
	 */
	public static String postWithResult(HttpPost post) {
		return executeWithResult(post);
	}

	/**
	 * Runs the POST and tells whether the server answered 200; the body is dropped.
	 */
	public static boolean postWithoutResult(HttpPost post) {
		HttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(post);
			if (response.getEntity() != null) {
				// The body is read to its end before the status is checked, even though nothing
				// uses it.
				response.getEntity().consumeContent();
			}
			return response.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
		} catch (Exception e) {
			LogUtils.e(TAG, post.getURI() + " failed: " + e);
			return false;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	private static String executeWithResult(HttpUriRequest request) {
		HttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(request);
			// Only status 200 with a body counts; any other status, including other 2xx codes such
			// as 204, logs the status line and returns null. The body is decoded as UTF-8 unless
			// the response names its own charset.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK && response.getEntity() != null) {
				return EntityUtils.toString(response.getEntity(), "utf-8");
			}
			LogUtils.e(TAG, request.getURI() + " answered " + response.getStatusLine());
			return null;
		} catch (Exception e) {
			// Any exception, including runtime ones, is logged with the URI and turned into null.
			LogUtils.e(TAG, request.getURI() + " failed: " + e);
			return null;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
