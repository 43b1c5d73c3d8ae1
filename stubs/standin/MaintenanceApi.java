/*
 * Part of the stand-in server (see StandInServer): reports, feedback, the version check and the
 * push client id, /rivenAllInOne/maintenance/... and /rivenAllInOne/push/...; the server has no
 * web pages (/rivenAllInOne/pages/...). A newer version is there only when the server's operator
 * publishes one (publishVersion); its package is served at /rivenAllInOne/maintenance/download/NAME,
 * from a given byte on when the request has a Range header.
 */
package standin;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MaintenanceApi {

	/** A version of the app that the server offers. */
	static final class Release {
		int versionCode;
		String versionName;
		String importance;
		String description;
		String fileName;
		byte[] apk;
	}

	private MaintenanceApi() {
	}

	/**
	 * The server's operator publishes a version: the version check answers it to an app whose
	 * versioncode is lower, and its package can be downloaded. importance is "normal",
	 * "important", "emergency" or "fatal".
	 */
	public static void publishVersion(int versionCode, String versionName, String importance, String description,
			String fileName, byte[] apk) {
		Release r = new Release();
		r.versionCode = versionCode;
		r.versionName = versionName;
		r.importance = importance;
		r.description = description;
		r.fileName = fileName;
		r.apk = apk;
		synchronized (StandInServer.data) {
			StandInServer.data.release = r;
		}
	}

	/** The feedback texts the server got, oldest first. */
	public static List<String> feedbacks() {
		synchronized (StandInServer.data) {
			return new ArrayList<String>(StandInServer.data.feedbacks);
		}
	}

	/** The reports the server got, oldest first, each as "type targetID reason". */
	public static List<String> reports() {
		synchronized (StandInServer.data) {
			List<String> out = new ArrayList<String>();
			for (Data.Report r : StandInServer.data.reports) {
				out.add(r.type + " " + r.targetID + " " + r.reason);
			}
			return out;
		}
	}

	static Object handle(Req req, String p) {
		Data d = StandInServer.data;
		if (p.startsWith("/pages/")) {
			return new StandInServer.Raw(404, "text/plain", new byte[0]);
		}
		synchronized (d) {
			if (p.startsWith("/maintenance/download/")) {
				Release r = d.release;
				if (r == null || !p.substring("/maintenance/download/".length()).equals(r.fileName)) {
					return new StandInServer.Raw(404, "text/plain", new byte[0]);
				}
				int from = 0;
				if (req.range != null && req.range.startsWith("bytes=") && req.range.endsWith("-")) {
					from = Math.min(Integer.parseInt(req.range.substring(6, req.range.length() - 1)), r.apk.length);
				}
				return new StandInServer.Raw(from == 0 ? 200 : 206, "application/vnd.android.package-archive",
						Arrays.copyOfRange(r.apk, from, r.apk.length));
			}
			switch (p) {
				case "/maintenance/checkVersionWithUid":
					// A published version is offered to an app that runs an older one.
					Release r = d.release;
					boolean hasNew = r != null && r.versionCode > req.integer("versioncode");
					JsonObject v = StandInServer.ok();
					v.addProperty("hasNew", hasNew);
					v.addProperty("versioncode", hasNew ? r.versionCode : req.integer("versioncode"));
					v.addProperty("versionName", hasNew ? r.versionName : "");
					v.addProperty("importance", hasNew ? r.importance : "");
					v.addProperty("description", hasNew ? r.description : "");
					v.addProperty("size", hasNew ? r.apk.length : 0);
					v.addProperty("fingerprint", hasNew ? md5(r.apk) : "");
					v.addProperty("path", hasNew ? "http://" + StandInServer.host() + "/rivenAllInOne/maintenance/download/" + r.fileName : "");
					return v;
				case "/maintenance/reportInstallError":
					d.feedbacks.add("install error " + req.str("filepath") + ": " + req.str("error"));
					return StandInServer.ok();
				default:
					break;
			}
			Data.Account me = StandInServer.session(req);
			if (me == null) {
				return StandInServer.notLogin();
			}
			switch (p) {
				case "/maintenance/report":
					Data.Report r = new Data.Report();
					r.id = d.newId();
					r.uid = me.uid;
					r.type = req.str("type");
					r.targetID = req.lng("targetID");
					r.reason = req.str("reason");
					r.postTime = d.now();
					d.reports.add(r);
					return StandInServer.ok();
				case "/maintenance/feedback":
					d.feedbacks.add(req.str("feedback"));
					return StandInServer.ok();
				case "/push/bindPushClientID":
					me.pushClientID = req.str("clientID");
					return StandInServer.ok();
				default:
					return null;
			}
		}
	}

	private static String md5(byte[] bytes) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
