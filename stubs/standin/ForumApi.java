/*
 * Part of the stand-in server (see StandInServer): an organization's hall (forum): its
 * announcement, threads, replies and the notices made from them,
 * /rivenAllInOne/org/forum/v_4_3_0/....
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ForumApi {

	static final int ERR_ORG_POST_NOT_EXISTS = 854;

	/** organization notice types (NoticeBO) */
	static final int NOTICE_NEW_THREAD = 1;
	static final int NOTICE_REPLY = 2;
	static final int NOTICE_MEMBER = 3;

	private ForumApi() {
	}

	static Object handle(Req req, String p) {
		Data d = StandInServer.data;
		synchronized (d) {
			Data.Account me = StandInServer.session(req);
			if (me == null) {
				return StandInServer.notLogin();
			}
			String path = p.substring("/org/forum/v_4_3_0".length());
			switch (path) {
				case "/firstPage":
					return firstPage(req, me);
				case "/paging":
					return paging(req, me, false);
				case "/myThreadsInForum":
					return paging(req, me, true);
				case "/msgPaging":
					return msgPaging(req, me);
				case "/thread/firstPage":
					return threadPage(req, me);
				case "/reply/paging":
					return replyPage(req);
				case "/postThread":
					return postThread(req, me);
				case "/postReply":
					return postReply(req, me);
				case "/postAnnouncement":
					return postAnnouncement(req, me);
				case "/behaveThread":
					return behave(req, me);
				case "/stickThread":
					return stick(req, me);
				case "/deleteThread":
					return deleteThread(req, me);
				case "/deleteReply":
					return deleteReply(req, me);
				default:
					return null;
			}
		}
	}

	private static int replyCount(Data.Thread t) {
		int n = 0;
		for (Data.ThreadReply r : StandInServer.data.threadReplies.values()) {
			if (r.threadID == t.id && !r.deleted) {
				n++;
			}
		}
		return n;
	}

	/** A thread as OrgPostJsonParser reads it; viewer decides "behavior". */
	static JsonObject thread(Data.Thread t, int viewer) {
		Data.Organization org = StandInServer.data.organizations.get(t.orgID);
		JsonObject o = new JsonObject();
		o.addProperty("id", t.id);
		o.addProperty("content", t.content);
		o.addProperty("postTime", t.postTime);
		o.add("poster", Shapes.member(org, t.authorUid));
		o.addProperty("top", t.top);
		o.addProperty("replyCount", replyCount(t));
		Integer behavior = t.behaviors.get(viewer);
		o.addProperty("behavior", behavior == null ? 0 : behavior);
		int net = 0;
		for (int b : t.behaviors.values()) {
			net += b;
		}
		o.addProperty("behaviorNumber", net);
		o.addProperty("delete", t.deleted);
		return o;
	}

	static JsonObject reply(Data.ThreadReply r) {
		Data.Thread t = StandInServer.data.threads.get(r.threadID);
		Data.Organization org = t == null ? null : StandInServer.data.organizations.get(t.orgID);
		JsonObject o = new JsonObject();
		o.addProperty("id", r.id);
		o.addProperty("text", r.text);
		o.add("replier", Shapes.member(org, r.authorUid));
		if (r.toUid > 0) {
			o.add("toUser", Shapes.member(org, r.toUid));
		}
		o.addProperty("postTime", r.postTime);
		return o;
	}

	private static List<Data.Thread> threads(Data.Organization org, boolean top) {
		List<Data.Thread> out = new ArrayList<Data.Thread>();
		for (Data.Thread t : StandInServer.data.threads.values()) {
			if (t.orgID == org.id && !t.deleted && t.top == top) {
				out.add(t);
			}
		}
		return out;
	}

	private static JsonArray threadArray(List<Data.Thread> list, int viewer) {
		JsonArray arr = new JsonArray();
		for (Data.Thread t : list) {
			arr.add(thread(t, viewer));
		}
		return arr;
	}

	private static JsonObject firstPage(Req req, Data.Account me) {
		Data.Organization org = OrgApi.org(req);
		if (org == null) {
			return StandInServer.fail(OrgApi.ERR_ORGANIZATION_NOT_EXIST, "no such organization");
		}
		JsonObject o = StandInServer.ok();
		if (org.announcement != null) {
			JsonObject a = new JsonObject();
			a.addProperty("content", org.announcement);
			a.addProperty("postTime", org.announcementTime);
			JsonObject poster = Shapes.user(org.announcementPoster);
			if (poster != null) {
				a.add("poster", poster);
			}
			o.add("announcement", a);
		}
		List<Data.Thread> sticky = threads(org, true);
		sticky.sort((a, b) -> Long.compare(b.id, a.id));
		o.add("stickyThreads", threadArray(sticky, me.uid));
		Paging<Data.Thread> page = new Paging<Data.Thread>(threads(org, false), t -> t.id, 0, req.count());
		o.add("threads", threadArray(page.page, me.uid));
		o.addProperty("degree", OrgApi.degree(org, me.uid));
		o.addProperty("isAnonymous", false);
		o.addProperty("isEnd", page.isEnd);
		o.addProperty("maxThreadID", page.minID);
		return o;
	}

	private static JsonObject paging(Req req, Data.Account me, boolean mine) {
		Data.Organization org = OrgApi.org(req);
		if (org == null) {
			return StandInServer.fail(OrgApi.ERR_ORGANIZATION_NOT_EXIST, "no such organization");
		}
		List<Data.Thread> list = threads(org, false);
		list.addAll(mine ? threads(org, true) : new ArrayList<Data.Thread>());
		if (mine) {
			list.removeIf(t -> t.authorUid != me.uid);
		}
		Paging<Data.Thread> page = new Paging<Data.Thread>(list, t -> t.id, req.lng("maxID"), req.count());
		JsonObject o = StandInServer.ok();
		o.add("threads", threadArray(page.page, me.uid));
		o.addProperty("degree", OrgApi.degree(org, me.uid));
		o.addProperty("isEnd", page.isEnd);
		o.addProperty("maxThreadID", page.minID);
		return o;
	}

	/**
	 * The notices of a member: new threads of others, replies to his threads or to him, and his
	 * degree in the organization.
	 */
	static List<JsonObject> notices(Data.Organization org, int uid) {
		Data d = StandInServer.data;
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (Data.Thread t : d.threads.values()) {
			if (t.orgID != org.id || t.deleted) {
				continue;
			}
			if (t.authorUid != uid) {
				JsonObject n = new JsonObject();
				n.addProperty("id", t.id);
				n.addProperty("type", NOTICE_NEW_THREAD);
				n.addProperty("msgTime", t.postTime);
				n.addProperty("text", t.content);
				n.addProperty("threadID", t.id);
				n.addProperty("replyCount", replyCount(t));
				out.add(n);
			}
			JsonArray replies = new JsonArray();
			long last = 0;
			long lastId = 0;
			for (Data.ThreadReply r : d.threadReplies.values()) {
				if (r.threadID == t.id && !r.deleted && r.authorUid != uid
						&& (t.authorUid == uid || r.toUid == uid)) {
					replies.add(reply(r));
					last = r.postTime;
					lastId = r.id;
				}
			}
			if (replies.size() > 0) {
				JsonObject n = new JsonObject();
				n.addProperty("id", lastId);
				n.addProperty("type", NOTICE_REPLY);
				n.addProperty("msgTime", last);
				n.addProperty("text", t.content);
				n.addProperty("threadID", t.id);
				n.add("replies", replies);
				out.add(n);
			}
		}
		Data.Member m = org.members.get(uid);
		if (m != null && m.degree > OrgApi.DEGREE_MEMBER) {
			JsonObject n = new JsonObject();
			n.addProperty("id", org.id);
			n.addProperty("type", NOTICE_MEMBER);
			n.addProperty("msgTime", m.joinTime);
			n.addProperty("degree", m.degree);
			n.addProperty("periodFrom", m.joinTime);
			n.addProperty("periodTo", 0);
			out.add(n);
		}
		return out;
	}

	static int unread(Data.Organization org, int uid) {
		Data.Member m = org.members.get(uid);
		long since = m == null ? 0 : m.noticeReadTime;
		int n = 0;
		for (JsonObject notice : notices(org, uid)) {
			if (notice.get("msgTime").getAsLong() > since) {
				n++;
			}
		}
		return n;
	}

	private static JsonObject msgPaging(Req req, Data.Account me) {
		Data.Organization org = OrgApi.org(req);
		if (org == null) {
			return StandInServer.fail(OrgApi.ERR_ORGANIZATION_NOT_EXIST, "no such organization");
		}
		Paging<JsonObject> page = new Paging<JsonObject>(notices(org, me.uid), n -> n.get("msgTime").getAsLong(),
				req.lng("maxTime"), req.count());
		Data.Member m = org.members.get(me.uid);
		if (m != null && req.lng("maxTime") <= 0) {
			m.noticeReadTime = StandInServer.data.now();
		}
		JsonArray arr = new JsonArray();
		for (JsonObject n : page.page) {
			arr.add(n);
		}
		JsonObject o = StandInServer.ok();
		o.add("msgs", arr);
		o.addProperty("isEnd", page.isEnd);
		return o;
	}

	private static List<Data.ThreadReply> replies(Data.Thread t, long afterID, int count, boolean[] isEnd) {
		List<Data.ThreadReply> out = new ArrayList<Data.ThreadReply>();
		isEnd[0] = true;
		for (Data.ThreadReply r : StandInServer.data.threadReplies.values()) {
			if (r.threadID != t.id || r.deleted || r.id <= afterID) {
				continue;
			}
			if (out.size() == count) {
				isEnd[0] = false;
				break;
			}
			out.add(r);
		}
		return out;
	}

	private static JsonArray replyArray(List<Data.ThreadReply> list) {
		JsonArray arr = new JsonArray();
		for (Data.ThreadReply r : list) {
			arr.add(reply(r));
		}
		return arr;
	}

	/** A thread and its first replies, oldest first. */
	private static JsonObject threadPage(Req req, Data.Account me) {
		Data.Thread t = StandInServer.data.threads.get(req.lng("threadID"));
		if (t == null || t.deleted) {
			return StandInServer.fail(ERR_ORG_POST_NOT_EXISTS, "no such thread");
		}
		boolean[] isEnd = new boolean[1];
		JsonObject o = StandInServer.ok();
		o.add("thread", thread(t, me.uid));
		o.add("replies", replyArray(replies(t, 0, req.count(), isEnd)));
		o.addProperty("degree", OrgApi.degree(StandInServer.data.organizations.get(t.orgID), me.uid));
		o.addProperty("isAnonymous", false);
		o.addProperty("isEnd", isEnd[0]);
		return o;
	}

	/** The replies after minID (the newest one the app holds), oldest first. */
	private static JsonObject replyPage(Req req) {
		Data.Thread t = StandInServer.data.threads.get(req.lng("threadID"));
		if (t == null || t.deleted) {
			return StandInServer.fail(ERR_ORG_POST_NOT_EXISTS, "no such thread");
		}
		boolean[] isEnd = new boolean[1];
		JsonObject o = StandInServer.ok();
		o.add("replies", replyArray(replies(t, req.lng("minID"), req.count(), isEnd)));
		o.addProperty("isEnd", isEnd[0]);
		return o;
	}

	private static JsonObject postThread(Req req, Data.Account me) {
		Data d = StandInServer.data;
		Data.Organization org = OrgApi.org(req);
		if (org == null) {
			return StandInServer.fail(OrgApi.ERR_ORGANIZATION_NOT_EXIST, "no such organization");
		}
		if (!org.members.containsKey(me.uid)) {
			return StandInServer.fail(OrgApi.ERR_HAS_NOT_IN_ORGANIZATION, "not a member");
		}
		Data.Thread t = new Data.Thread();
		t.id = d.newId();
		t.orgID = org.id;
		t.authorUid = me.uid;
		t.content = req.str("text");
		t.postTime = d.now();
		d.threads.put(t.id, t);
		JsonObject o = StandInServer.ok();
		o.addProperty("id", t.id);
		o.addProperty("postTime", t.postTime);
		return o;
	}

	private static JsonObject postReply(Req req, Data.Account me) {
		Data d = StandInServer.data;
		Data.Thread t = d.threads.get(req.lng("threadID"));
		if (t == null || t.deleted) {
			return StandInServer.fail(ERR_ORG_POST_NOT_EXISTS, "no such thread");
		}
		Data.ThreadReply to = d.threadReplies.get(req.lng("toReplyID"));
		Data.ThreadReply r = new Data.ThreadReply();
		r.id = d.newId();
		r.threadID = t.id;
		r.authorUid = me.uid;
		r.toUid = to == null ? 0 : to.authorUid;
		r.text = req.str("text");
		r.postTime = d.now();
		d.threadReplies.put(r.id, r);
		JsonObject o = StandInServer.ok();
		o.addProperty("id", r.id);
		o.addProperty("postTime", r.postTime);
		return o;
	}

	private static boolean admin(Data.Organization org, Data.Account me) {
		return OrgApi.isAdmin(OrgApi.degree(org, me.uid));
	}

	private static JsonObject postAnnouncement(Req req, Data.Account me) {
		Data.Organization org = OrgApi.org(req);
		if (org == null) {
			return StandInServer.fail(OrgApi.ERR_ORGANIZATION_NOT_EXIST, "no such organization");
		}
		if (!admin(org, me)) {
			return StandInServer.fail(StandInServer.ERR_INVALID_PARAMETER, "only an administrator posts it");
		}
		org.announcement = req.str("content");
		org.announcementPoster = me.uid;
		org.announcementTime = StandInServer.data.now();
		return StandInServer.ok();
	}

	/** behavior 1 likes the thread, -1 dislikes it, 0 takes one's behavior back. */
	private static JsonObject behave(Req req, Data.Account me) {
		Data.Thread t = StandInServer.data.threads.get(req.lng("threadID"));
		if (t == null || t.deleted) {
			return StandInServer.fail(ERR_ORG_POST_NOT_EXISTS, "no such thread");
		}
		int behavior = req.integer("behavior");
		if (behavior == 0) {
			t.behaviors.remove(me.uid);
		} else {
			t.behaviors.put(me.uid, behavior);
		}
		return StandInServer.ok();
	}

	private static JsonObject stick(Req req, Data.Account me) {
		Data.Thread t = StandInServer.data.threads.get(req.lng("threadID"));
		if (t == null || t.deleted) {
			return StandInServer.fail(ERR_ORG_POST_NOT_EXISTS, "no such thread");
		}
		if (!admin(StandInServer.data.organizations.get(t.orgID), me)) {
			return StandInServer.fail(StandInServer.ERR_INVALID_PARAMETER, "only an administrator sticks it");
		}
		t.top = !t.top;
		return StandInServer.ok();
	}

	private static JsonObject deleteThread(Req req, Data.Account me) {
		Data.Thread t = StandInServer.data.threads.get(req.lng("threadID"));
		if (t == null || t.deleted) {
			return StandInServer.fail(ERR_ORG_POST_NOT_EXISTS, "no such thread");
		}
		if (t.authorUid != me.uid && !admin(StandInServer.data.organizations.get(t.orgID), me)) {
			return StandInServer.fail(StandInServer.ERR_INVALID_PARAMETER, "only the author or an administrator deletes it");
		}
		t.deleted = true;
		return StandInServer.ok();
	}

	private static JsonObject deleteReply(Req req, Data.Account me) {
		Data d = StandInServer.data;
		Data.ThreadReply r = d.threadReplies.get(req.lng("replyID"));
		if (r == null || r.deleted) {
			return StandInServer.fail(ERR_ORG_POST_NOT_EXISTS, "no such reply");
		}
		Data.Thread t = d.threads.get(r.threadID);
		if (r.authorUid != me.uid && !admin(t == null ? null : d.organizations.get(t.orgID), me)) {
			return StandInServer.fail(StandInServer.ERR_INVALID_PARAMETER, "only the author or an administrator deletes it");
		}
		r.deleted = true;
		return StandInServer.ok();
	}
}
