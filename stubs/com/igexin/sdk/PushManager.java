/*
 * Stand-in for the Getui push SDK's PushManager (the service can't be had). initialize connects, over
 * the loopback connection, to the stand-in server's push service (kelu.push.host, /getui/...): it gets
 * a client id there and hands it to the app's receiver (action 10002, "clientid"), then hands on each
 * payload pushed to that client id (action 10001, "payload"), as the SDK does, by a broadcast of
 * "com.igexin.sdk.action." + the app id that the manifest's PUSH_APPID meta-data names. stopService
 * ends the connection. With no kelu.push.host set, nothing connects and nothing arrives.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class PushManager {

	private static PushManager instance;

	/** the running connection, or null */
	private Connection connection;

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	/** Starts the connection, or, when it runs for this app already, hands the client id on again. */
	public synchronized void initialize(Context context) {
		Context app = context.getApplicationContext();
		if (connection != null && connection.app == app && connection.isAlive()) {
			connection.handOnClientId();
			return;
		}
		stopService(context);
		String host = System.getProperty("kelu.push.host");
		if (host != null && !host.isEmpty()) {
			connection = new Connection(app, "http://" + host + "/getui");
			connection.start();
		}
	}

	public synchronized void stopService(Context context) {
		if (connection != null) {
			connection.stopped = true;
			connection = null;
		}
	}

	private static final class Connection extends Thread {
		final Context app;
		final String base;
		final Handler main = new Handler(Looper.getMainLooper());
		volatile boolean stopped;
		volatile String clientId;

		Connection(Context app, String base) {
			super("getui-push");
			setDaemon(true);
			this.app = app;
			this.base = base;
		}

		@Override
		public void run() {
			try {
				clientId = new JSONObject(new String(get(base + "/register"), "UTF-8")).getString("clientid");
				handOnClientId();
				while (!stopped) {
					byte[] payload = get(base + "/next?clientid=" + clientId);
					if (payload == null) {
						break; // the push service forgot this client id
					}
					if (payload.length > 0) {
						deliver(10001, payload);
					}
				}
			} catch (Exception e) {
				// the connection is lost; a later initialize connects again
			}
		}

		void handOnClientId() {
			if (clientId != null) {
				deliver(10002, null);
			}
		}

		private void deliver(final int action, final byte[] payload) {
			final String id = clientId;
			main.post(new Runnable() {
				@Override
				public void run() {
					if (stopped) {
						return;
					}
					Intent intent = new Intent("com.igexin.sdk.action." + appId(app));
					intent.setPackage(app.getPackageName());
					intent.putExtra("action", action);
					if (action == 10002) {
						intent.putExtra("clientid", id);
					} else {
						intent.putExtra("payload", payload);
					}
					app.sendBroadcast(intent);
				}
			});
		}

		/** The answer's body; empty when nothing was pushed in time; null when the client id is unknown. */
		private static byte[] get(String url) throws IOException {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setReadTimeout(30000);
			int status = c.getResponseCode();
			if (status == 404) {
				return null;
			}
			if (status != 200) {
				return new byte[0];
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (InputStream in = c.getInputStream()) {
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
			}
			return out.toByteArray();
		}
	}

	/** The app id the manifest names (meta-data PUSH_APPID), as the SDK reads it. */
	private static String appId(Context app) {
		try {
			ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(),
					PackageManager.GET_META_DATA);
			return info.metaData == null ? "" : String.valueOf(info.metaData.get("PUSH_APPID"));
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
