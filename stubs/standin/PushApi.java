/*
 * Part of the stand-in server (see StandInServer): the push service's side, /getui/..., which the Getui
 * stand-in (com.igexin.sdk.PushManager) connects to over the loopback connection. A phone registers for
 * a client id, which the app binds to its account (bindPushClientID), then asks for what is pushed to
 * it, one payload an answer, waiting a while when there is none. What the server pushes to an account
 * goes to the client id bound to it, in the payloads the app's push receiver reads: a new message (the
 * message itself, a song or a video, an organization invite, or "21" for a reply or like invite, which
 * the app fetches), a notice ("32" a footprint replaced, "33" a like) and a friend request ("51") or
 * its answer ("52").
 */
package standin;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.UUID;

final class PushApi {

	/** push codes the app's receiver reads as they are */
	static final String CODE_MESSAGES_WAITING = "21";
	static final String CODE_FOOTPRINT_REPLACED = "32";
	static final String CODE_FOOTPRINT_LIKED = "33";
	static final String CODE_FRIEND_REQUEST = "51";
	static final String CODE_FRIEND_ANSWER = "52";

	/** how long a phone's request for its next payload waits when there is none */
	static final long WAIT_MILLIS = 5000;

	private PushApi() {
	}

	static Object handle(Req req, String p) throws InterruptedException {
		Data d = StandInServer.data;
		synchronized (d) {
			switch (p) {
				case "/register": {
					String cid = UUID.randomUUID().toString().replace("-", "");
					d.pushQueues.put(cid, new ArrayDeque<Object>());
					JsonObject o = StandInServer.ok();
					o.addProperty("clientid", cid);
					return o;
				}
				case "/next": {
					String cid = req.str("clientid");
					long until = System.currentTimeMillis() + WAIT_MILLIS;
					while (d.pushQueues.containsKey(cid) && d.pushQueues.get(cid).isEmpty()
							&& System.currentTimeMillis() < until) {
						d.wait(Math.max(1, until - System.currentTimeMillis()));
					}
					ArrayDeque<Object> queue = d.pushQueues.get(cid);
					if (queue == null) {
						// the server forgot this phone (reset): it registers again
						return new StandInServer.Raw(404, "text/plain", new byte[0]);
					}
					if (queue.isEmpty()) {
						return new StandInServer.Raw(204, "text/plain", new byte[0]);
					}
					return new StandInServer.Raw(200, "application/octet-stream",
							payload(queue.poll()).getBytes(StandardCharsets.UTF_8));
				}
				default:
					return null;
			}
		}
	}

	/**
	 * Pushes to uid's phone, when a client id is bound to his account: a code, or a short message
	 * (read when it is handed on, once the handler that made it has filled it in).
	 */
	static void push(int uid, Object what) {
		Data d = StandInServer.data;
		Data.Account a = d.accounts.get(uid);
		ArrayDeque<Object> queue = a == null ? null : d.pushQueues.get(a.pushClientID);
		if (queue != null) {
			queue.add(what);
			d.notifyAll();
		}
	}

	private static String payload(Object what) {
		if (!(what instanceof Data.ShortMessage)) {
			return String.valueOf(what);
		}
		Data d = StandInServer.data;
		Data.ShortMessage sm = (Data.ShortMessage) what;
		JsonObject o = new JsonObject();
		o.addProperty("uid", sm.senderID);
		o.addProperty("toUid", sm.receiverID);
		o.addProperty("newType", sm.type);
		o.addProperty("smsID", sm.id);
		o.addProperty("postTime", sm.postTime);
		JsonObject user = Shapes.user(sm.senderID);
		if (user != null) {
			o.add("user", user);
		}
		switch (sm.type) {
			case ImApi.TYPE_MUSIC:
				o.addProperty("socketMsgType", "81");
				o.add("songMsg", ImApi.song(sm));
				break;
			case ImApi.TYPE_VIDEO:
				o.addProperty("socketMsgType", "82");
				o.add("videoMsg", Shapes.video(sm.videoID));
				break;
			case ImApi.TYPE_ORGANIZATION:
				Data.Organization org = d.organizations.get(sm.orgID);
				o.addProperty("socketMsgType", "71");
				o.addProperty("orgID", sm.orgID);
				o.addProperty("orgName", org == null ? "" : org.name);
				o.addProperty("orgAvatar", org == null ? "" : org.avatar);
				break;
			case ImApi.TYPE_REPLY:
			case ImApi.TYPE_LIKE:
				// these carry a footprint: the app fetches them with everything they refer to
				return CODE_MESSAGES_WAITING;
			default:
				o.addProperty("socketMsgType", "21");
				o.addProperty("newMessage", sm.message);
				o.addProperty("imageWidth", sm.width);
				o.addProperty("imageHeight", sm.height);
				o.addProperty("voiceTimeLen", sm.voiceTimeLen);
				o.addProperty("isGif", sm.isGif);
				if (sm.gifParentID != null) {
					o.addProperty("gifParentID", sm.gifParentID);
					o.addProperty("gifSubID", sm.gifSubID);
				}
				break;
		}
		return o.toString();
	}
}
