/*
 * Part of the stand-in server (see StandInServer): reports, feedback, the version check and the
 * push client id, /rivenAllInOne/maintenance/... and /rivenAllInOne/push/...; the server has no
 * web pages (/rivenAllInOne/pages/...).
 */
package standin;

import com.google.gson.JsonObject;

final class MaintenanceApi {

	private MaintenanceApi() {
	}

	static Object handle(Req req, String p) {
		Data d = StandInServer.data;
		if (p.startsWith("/pages/")) {
			return new StandInServer.Raw(404, "text/plain", new byte[0]);
		}
		synchronized (d) {
			switch (p) {
				case "/maintenance/checkVersionWithUid":
					// The server knows no version newer than the one the app runs.
					JsonObject v = StandInServer.ok();
					v.addProperty("hasNew", false);
					v.addProperty("versioncode", req.integer("versioncode"));
					v.addProperty("versionName", "");
					v.addProperty("importance", 0);
					v.addProperty("description", "");
					v.addProperty("size", 0);
					v.addProperty("fingerprint", "");
					v.addProperty("path", "");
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
}
