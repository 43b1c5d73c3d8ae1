/*
 * Part of the stand-in server (see StandInServer): organizations, their members and the
 * applications to found one, /rivenAllInOne/organization/... and /rivenAllInOne/org/v_4_3_0/....
 * An application becomes an organization once enough users support it; its applicant is the
 * founder.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final class OrgApi {

	static final int ERR_HAS_IN_ORGANIZATION = 801;
	static final int ERR_HAS_BEEN_IN_2_ORGANIZATION = 802;
	static final int ERR_HAS_NOT_IN_ORGANIZATION = 803;
	static final int ERR_ORGANIZATION_NOT_EXIST = 804;
	static final int ERR_HAS_EXPECTED_APPLY_ORG = 807;

	/**
	 * Member degrees, as the app reads them: 0 a plain member, 1 to 3 the three administrator
	 * seats (1 the highest); the founder takes the first seat.
	 */
	static final int DEGREE_MEMBER = 0;
	static final int DEGREE_FOUNDER = 1;
	static final int ADMIN_SEATS = 3;

	/** a user belongs to at most this many organizations */
	static final int MAX_MEMBERSHIPS = 2;
	/** supporters (the applicant counted) an application needs to become an organization */
	static final int SUPPORT_NEEDED = 2;

	private OrgApi() {
	}

	static Object handle(Req req, String p) {
		Data d = StandInServer.data;
		synchronized (d) {
			Data.Account me = StandInServer.session(req);
			if (me == null) {
				return StandInServer.notLogin();
			}
			switch (p) {
				case "/organization/checkInOrganization":
					return checkIn(req, me);
				case "/organization/exitOrganization":
					return exit(req, me);
				case "/organization/v_4_2_0/queryUserJoinedOrganizations":
					JsonObject joined = StandInServer.ok();
					int target = req.has("targetUid") ? req.integer("targetUid") : me.uid;
					joined.add("userOrgs", Shapes.orgs(d.orgsOf(target)));
					return joined;
				case "/organization/v_4_2_0/queryOrganizationUserList":
					return memberList(req);
				case "/organization/v_4_2_0/queryOrganizationsByOIDList":
					List<Data.Organization> byId = new ArrayList<Data.Organization>();
					for (Long id : req.longs("oIDList")) {
						if (d.organizations.containsKey(id)) {
							byId.add(d.organizations.get(id));
						}
					}
					JsonObject list = StandInServer.ok();
					list.add("organizations", Shapes.orgs(byId));
					return list;
				case "/organization/v_4_2_0/orgPortal":
					return portal();
				case "/organization/v_4_2_0/searchByKeyword":
					return search(req);
				case "/organization/applyForCreateOrganization":
					return apply(req, me);
				case "/organization/v_4_2_0/queryApplyOrganizationList":
					return applyList(req, me);
				case "/organization/expectedApplyOrganization":
					return support(req, me);
				case "/org/v_4_3_0/homePage":
					return homePage(req, me);
				case "/org/v_4_3_0/myScore":
					return myScore(req, me);
				case "/org/v_4_3_0/myScoreAboutTheWeek":
					return myWeek(req, me);
				case "/org/v_4_3_0/inviteToOrg":
					return invite(req, me);
				case "/org/v_4_3_0/applyForAdmin":
					return applyForAdmin(req, me);
				case "/org/v_4_3_0/outInOrg":
					return outIn(req, me);
				case "/org/v_4_3_0/deleteFootprintInOrg":
					return deleteFootprint(req, me);
				case "/org/v_4_3_0/orgNotifyMessages":
					return notifyMessages(me);
				default:
					return null;
			}
		}
	}

	static Data.Organization org(Req req) {
		long id = req.has("orgID") ? req.lng("orgID") : req.lng("oID");
		return StandInServer.data.organizations.get(id);
	}

	static boolean isAdmin(int degree) {
		return degree >= 1 && degree <= ADMIN_SEATS;
	}

	static int degree(Data.Organization org, int uid) {
		Data.Member m = org == null ? null : org.members.get(uid);
		return m == null ? 0 : m.degree;
	}

	/** uid joins org; null when done, else the failure to answer with. */
	static JsonObject join(Data.Organization org, int uid) {
		Data d = StandInServer.data;
		if (org.members.containsKey(uid)) {
			return StandInServer.fail(ERR_HAS_IN_ORGANIZATION, "already a member");
		}
		if (d.orgsOf(uid).size() >= MAX_MEMBERSHIPS) {
			return StandInServer.fail(ERR_HAS_BEEN_IN_2_ORGANIZATION, "already in " + MAX_MEMBERSHIPS + " organizations");
		}
		Data.Member m = new Data.Member();
		m.uid = uid;
		m.joinTime = d.now();
		m.degree = org.members.isEmpty() ? DEGREE_FOUNDER : DEGREE_MEMBER;
		org.members.put(uid, m);
		return null;
	}

	private static JsonObject checkIn(Req req, Data.Account me) {
		Data.Organization org = org(req);
		if (org == null) {
			return StandInServer.fail(ERR_ORGANIZATION_NOT_EXIST, "no such organization");
		}
		JsonObject refused = join(org, me.uid);
		if (refused != null) {
			return refused;
		}
		JsonObject o = StandInServer.ok();
		o.addProperty("uid", me.uid);
		o.addProperty("postTime", org.members.get(me.uid).joinTime);
		o.add("aboutMe", aboutMe(org, me.uid));
		return o;
	}

	private static JsonObject exit(Req req, Data.Account me) {
		Data.Organization org = org(req);
		if (org == null) {
			return StandInServer.fail(ERR_ORGANIZATION_NOT_EXIST, "no such organization");
		}
		if (org.members.remove(me.uid) == null) {
			return StandInServer.fail(ERR_HAS_NOT_IN_ORGANIZATION, "not a member");
		}
		JsonObject o = StandInServer.ok();
		o.addProperty("uid", me.uid);
		return o;
	}

	private static JsonObject memberList(Req req) {
		Data.Organization org = org(req);
		List<Data.Member> members = org == null ? new ArrayList<Data.Member>() : new ArrayList<Data.Member>(org.members.values());
		Paging<Data.Member> page = new Paging<Data.Member>(members, m -> m.joinTime, req.lng("maxID"), req.count());
		List<Integer> uids = new ArrayList<Integer>();
		for (Data.Member m : page.page) {
			uids.add(m.uid);
		}
		JsonObject o = StandInServer.ok();
		o.add("users", Shapes.users(uids));
		o.addProperty("isEnd", page.isEnd);
		o.addProperty("maxID", page.minID);
		return o;
	}

	/** The biggest organizations and the newest; the server has no official ones. */
	private static JsonObject portal() {
		List<Data.Organization> bySize = new ArrayList<Data.Organization>(StandInServer.data.organizations.values());
		bySize.sort((a, b) -> b.members.size() - a.members.size());
		List<Data.Organization> byTime = new ArrayList<Data.Organization>(StandInServer.data.organizations.values());
		byTime.sort((a, b) -> Long.compare(b.postTime, a.postTime));
		JsonObject o = StandInServer.ok();
		// Scores, core members and influence are counted live here, so the settlement is always done.
		o.addProperty("isOrgMemberScoreCalDone", true);
		o.addProperty("isOrgCoreMemberCalDone", true);
		o.addProperty("isOrgInfluenceCalDone", true);
		o.addProperty("bossOrgDefinedName", "");
		o.addProperty("bossOrgExplainName", "");
		o.add("bossOrgs", Shapes.orgs(bySize.subList(0, Math.min(3, bySize.size()))));
		o.addProperty("officialOrgDefinedName", "");
		o.addProperty("officialOrgExplainName", "");
		o.add("officialOrgs", new JsonArray());
		o.addProperty("novaOrgDefinedName", "");
		o.addProperty("novaOrgExplainName", "");
		o.add("novaOrgs", Shapes.orgs(byTime.subList(0, Math.min(10, byTime.size()))));
		return o;
	}

	private static JsonObject search(Req req) {
		String keyword = req.str("keyword").trim();
		List<Data.Organization> found = new ArrayList<Data.Organization>();
		for (Data.Organization org : StandInServer.data.organizations.values()) {
			if (!keyword.isEmpty() && (org.name.contains(keyword) || org.description.contains(keyword))
					&& found.size() < req.count()) {
				found.add(org);
			}
		}
		JsonObject o = StandInServer.ok();
		o.add("organizations", Shapes.orgs(found));
		return o;
	}

	private static JsonObject apply(Req req, Data.Account me) {
		Data d = StandInServer.data;
		String name = req.str("name").trim();
		if (name.isEmpty()) {
			return StandInServer.fail(StandInServer.ERR_INVALID_PARAMETER, "the organization needs a name");
		}
		Data.ApplyOrganization a = new Data.ApplyOrganization();
		a.id = d.newId();
		a.name = name;
		a.description = req.str("description");
		long fileID = req.lng("fileID");
		a.avatar = d.files.containsKey(fileID) ? StandInServer.fileUrl(fileID) : "";
		a.authorUid = me.uid;
		a.supporters.add(me.uid);
		a.postTime = d.now();
		a.updateTime = a.postTime;
		d.applyOrganizations.put(a.id, a);
		return StandInServer.ok();
	}

	private static JsonObject applyList(Req req, Data.Account me) {
		List<Data.ApplyOrganization> open = new ArrayList<Data.ApplyOrganization>();
		for (Data.ApplyOrganization a : StandInServer.data.applyOrganizations.values()) {
			if (a.orgID == 0) {
				open.add(a);
			}
		}
		Paging<Data.ApplyOrganization> page = new Paging<Data.ApplyOrganization>(open, a -> a.id, req.lng("maxID"), req.count());
		JsonArray arr = new JsonArray();
		for (Data.ApplyOrganization a : page.page) {
			JsonObject o = new JsonObject();
			o.addProperty("id", a.id);
			o.addProperty("name", a.name);
			o.addProperty("avatar", a.avatar);
			JsonObject author = Shapes.user(a.authorUid);
			if (author != null) {
				o.add("author", author);
			}
			o.addProperty("description", a.description);
			o.addProperty("expectedCount", a.supporters.size());
			o.addProperty("postTime", a.postTime);
			o.addProperty("updateTime", a.updateTime);
			o.addProperty("support", a.supporters.contains(me.uid));
			arr.add(o);
		}
		JsonObject o = StandInServer.ok();
		o.add("applyOrgs", arr);
		o.addProperty("isEnd", page.isEnd);
		return o;
	}

	private static JsonObject support(Req req, Data.Account me) {
		Data d = StandInServer.data;
		Data.ApplyOrganization a = d.applyOrganizations.get(req.lng("id"));
		if (a == null) {
			return StandInServer.fail(ERR_ORGANIZATION_NOT_EXIST, "no such application");
		}
		if (!a.supporters.add(me.uid)) {
			return StandInServer.fail(ERR_HAS_EXPECTED_APPLY_ORG, "already supported");
		}
		a.updateTime = d.now();
		if (a.orgID == 0 && a.supporters.size() >= SUPPORT_NEEDED) {
			Data.Organization org = new Data.Organization();
			org.id = d.newId();
			org.name = a.name;
			org.description = a.description;
			org.avatar = a.avatar;
			org.postTime = d.now();
			org.founderUid = a.authorUid;
			d.organizations.put(org.id, org);
			join(org, a.authorUid);
			a.orgID = org.id;
		}
		return StandInServer.ok();
	}

	private static JsonObject coreMembers(Data.Organization org) {
		JsonArray arr = new JsonArray();
		for (Data.Member m : org.members.values()) {
			if (isAdmin(m.degree)) {
				JsonObject c = new JsonObject();
				c.add("user", Shapes.user(m.uid));
				c.addProperty("totalScore", score(org, m.uid, 0));
				c.addProperty("degree", m.degree);
				arr.add(c);
			}
		}
		JsonObject o = new JsonObject();
		o.add("coreMembers", arr);
		return o;
	}

	/**
	 * The organization's page: the organization, where its footprints are, its core members, the
	 * members who joined lately, its newest thread and footprint, and the caller's own standing.
	 * Scores are counted live, so the settlement is always done; there is no ranking history.
	 */
	private static JsonObject homePage(Req req, Data.Account me) {
		Data d = StandInServer.data;
		Data.Organization org = org(req);
		if (org == null) {
			return StandInServer.fail(ERR_ORGANIZATION_NOT_EXIST, "no such organization");
		}
		JsonObject o = StandInServer.ok();
		o.add("org", Shapes.org(org));
		o.addProperty("isInOrg", org.members.containsKey(me.uid));
		o.addProperty("isOrgMemberScoreCalDone", true);
		o.addProperty("isOrgCoreMemberCalDone", true);
		o.addProperty("isOrgInfluenceCalDone", true);
		o.addProperty("rankingType", 0);
		java.util.Set<String> provinces = new java.util.HashSet<String>();
		java.util.Set<String> cities = new java.util.HashSet<String>();
		java.util.Set<Long> zones = new java.util.HashSet<Long>();
		Data.Footprint newest = null;
		for (Data.Footprint f : d.footprints.values()) {
			if (f.orgID != org.id || f.deleted) {
				continue;
			}
			Data.Zone z = d.zones.get(f.zoneID);
			if (z != null) {
				zones.add(z.id);
				provinces.add(z.province);
				cities.add(z.city);
			}
			if (newest == null || f.postTime > newest.postTime) {
				newest = f;
			}
		}
		JsonObject internal = new JsonObject();
		internal.addProperty("provinceCount", provinces.size());
		internal.addProperty("cityCount", cities.size());
		internal.addProperty("zoneCount", zones.size());
		o.add("internalInfluence", internal);
		o.add("coreMembers", coreMembers(org).get("coreMembers"));
		List<Data.Member> recent = new ArrayList<Data.Member>(org.members.values());
		recent.sort((a, b) -> Long.compare(b.joinTime, a.joinTime));
		JsonArray joined = new JsonArray();
		for (Data.Member m : recent.subList(0, Math.min(20, recent.size()))) {
			JsonObject j = new JsonObject();
			j.add("user", Shapes.user(m.uid));
			j.addProperty("joinInterval", d.now() - m.joinTime);
			joined.add(j);
		}
		o.add("recentJoinMembers", joined);
		Data.Thread thread = null;
		for (Data.Thread t : d.threads.values()) {
			if (t.orgID == org.id && !t.deleted && (thread == null || t.id > thread.id)) {
				thread = t;
			}
		}
		if (thread != null) {
			JsonObject feeder = new JsonObject();
			feeder.addProperty("recentThreadID", thread.id);
			feeder.addProperty("isAnonymous", false);
			Data.Account poster = d.accounts.get(thread.authorUid);
			feeder.addProperty("smallAvatar", poster == null ? "" : poster.avatar);
			o.add("recentForumFeeder", feeder);
		}
		if (newest != null) {
			JsonObject f = new JsonObject();
			f.addProperty("id", newest.id);
			f.addProperty("type", newest.type);
			f.addProperty("pic", newest.imageIDs.isEmpty() ? "" : StandInServer.fileUrl(newest.imageIDs.get(0)));
			f.addProperty("text", newest.text);
			f.addProperty("hasVoice", newest.voiceID > 0);
			f.addProperty("timeInterval", d.now() - newest.postTime);
			o.add("recentFootprint", f);
		}
		if (org.members.containsKey(me.uid)) {
			o.add("aboutMe", aboutMe(org, me.uid));
		}
		return o;
	}

	/** A member's score, unread notices, join time and degree in the organization. */
	static JsonObject aboutMe(Data.Organization org, int uid) {
		Data.Member m = org.members.get(uid);
		JsonObject a = new JsonObject();
		a.addProperty("score", score(org, uid, 0));
		a.addProperty("msgNotReadCount", ForumApi.unread(org, uid));
		a.addProperty("joinTime", m.joinTime);
		a.addProperty("degree", m.degree);
		return a;
	}

	/**
	 * One point for each footprint a member posted in the organization, each reply and like he
	 * gave them, and each reply and like they got, since the given time.
	 */
	static long[] counts(Data.Organization org, int uid, long since) {
		Data d = StandInServer.data;
		long footprints = 0, replies = 0, beReplied = 0, likes = 0, beLiked = 0;
		for (Data.Footprint f : d.footprints.values()) {
			if (f.orgID != org.id || f.deleted) {
				continue;
			}
			if (f.authorID == uid && f.postTime >= since) {
				footprints++;
			}
			for (java.util.Map.Entry<Integer, Long> like : f.likeTimes.entrySet()) {
				if (like.getValue() >= since) {
					if (like.getKey() == uid) {
						likes++;
					}
					if (f.authorID == uid) {
						beLiked++;
					}
				}
			}
			for (Data.Reply r : d.replies.values()) {
				if (r.msgID == f.id && r.postTime >= since) {
					if (r.authorID == uid) {
						replies++;
					}
					if (f.authorID == uid) {
						beReplied++;
					}
				}
			}
		}
		return new long[] {footprints, replies, beReplied, likes, beLiked};
	}

	static long score(Data.Organization org, int uid, long since) {
		long sum = 0;
		for (long c : counts(org, uid, since)) {
			sum += c;
		}
		return sum;
	}

	static long startOfDay(long time, int daysBack) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, -daysBack);
		return c.getTimeInMillis();
	}

	private static JsonObject myScore(Req req, Data.Account me) {
		Data.Organization org = org(req);
		if (org == null) {
			return StandInServer.fail(ERR_ORGANIZATION_NOT_EXIST, "no such organization");
		}
		long now = StandInServer.data.now();
		long[] today = counts(org, me.uid, startOfDay(now, 0));
		// The history is what came before today: the app adds today's score to it for the total.
		long[] history = counts(org, me.uid, 0);
		for (int i = 0; i < history.length; i++) {
			history[i] -= today[i];
		}
		JsonObject o = StandInServer.ok();
		o.addProperty("isOrgMemberScoreCalDone", true);
		o.addProperty("nowTime", now);
		o.addProperty("todayFootprintCount", today[0]);
		o.addProperty("todayFootprintReplyCount", today[1]);
		o.addProperty("todayFootprintBeRepliedCount", today[2]);
		o.addProperty("todayLikeCount", today[3]);
		o.addProperty("todayBeLikedCount", today[4]);
		o.addProperty("todayScore", today[0] + today[1] + today[2] + today[3] + today[4]);
		o.addProperty("historyFootprintCount", history[0]);
		o.addProperty("historyFootprintReplyCount", history[1]);
		o.addProperty("historyFootprintBeRepliedCount", history[2]);
		o.addProperty("historyLikeCount", history[3]);
		o.addProperty("historyBeLikedCount", history[4]);
		o.addProperty("historyScore", history[0] + history[1] + history[2] + history[3] + history[4]);
		o.addProperty("totalScoreThisWeek", score(org, me.uid, startOfDay(now, 6)));
		return o;
	}

	/** The last seven days, today first: whether the member scored that day, and how much (isToday as the app reads it: 0 today, -1 a day gone). */
	private static JsonObject myWeek(Req req, Data.Account me) {
		Data.Organization org = org(req);
		if (org == null) {
			return StandInServer.fail(ERR_ORGANIZATION_NOT_EXIST, "no such organization");
		}
		long now = StandInServer.data.now();
		JsonArray arr = new JsonArray();
		for (int day = 0; day < 7; day++) {
			long from = startOfDay(now, day);
			long points = score(org, me.uid, from) - (day == 0 ? 0 : score(org, me.uid, startOfDay(now, day - 1)));
			JsonObject s = new JsonObject();
			s.addProperty("postTime", from);
			s.addProperty("isToday", day == 0 ? 0 : -1);
			s.addProperty("score", points > 0);
			s.addProperty("scoreDesc", String.valueOf(points));
			arr.add(s);
		}
		JsonObject o = StandInServer.ok();
		o.addProperty("isOrgMemberScoreCalDone", true);
		o.add("scores", arr);
		return o;
	}

	private static JsonObject invite(Req req, Data.Account me) {
		Data d = StandInServer.data;
		Data.Organization org = org(req);
		if (org == null) {
			return StandInServer.fail(ERR_ORGANIZATION_NOT_EXIST, "no such organization");
		}
		int invited = req.integer("invitedUserID");
		if (!d.accounts.containsKey(invited)) {
			return StandInServer.fail(StandInServer.ERR_INVALID_PARAMETER, "no such user");
		}
		if (d.blackListOf(invited).containsKey(me.uid) || d.blocksOf(invited).containsKey(me.uid)) {
			return StandInServer.fail(ImApi.ERR_HAS_BEEN_BLOCKED_OR_BLACKED, "the user does not take your messages");
		}
		Data.ShortMessage sm = ImApi.newMessage(me.uid, invited, ImApi.TYPE_ORGANIZATION);
		sm.orgID = org.id;
		sm.message = org.name;
		JsonObject o = StandInServer.ok();
		o.addProperty("smsID", sm.id);
		return o;
	}

	private static JsonObject applyForAdmin(Req req, Data.Account me) {
		Data.Organization org = org(req);
		if (org == null) {
			return StandInServer.fail(ERR_ORGANIZATION_NOT_EXIST, "no such organization");
		}
		Data.Member m = org.members.get(me.uid);
		if (m == null) {
			return StandInServer.fail(ERR_HAS_NOT_IN_ORGANIZATION, "not a member");
		}
		int seat = req.integer("degree");
		if (!isAdmin(seat)) {
			return StandInServer.fail(StandInServer.ERR_INVALID_PARAMETER, "no such seat");
		}
		for (Data.Member other : org.members.values()) {
			if (other.degree == seat && other.uid != me.uid) {
				return StandInServer.fail(StandInServer.ERR_INVALID_PARAMETER, "the seat is taken");
			}
		}
		m.degree = seat;
		return StandInServer.ok();
	}

	/** Moves the caller out of outOrgID (if given) and into inOrgID (if given). */
	private static JsonObject outIn(Req req, Data.Account me) {
		Data d = StandInServer.data;
		Data.Organization out = d.organizations.get(req.lng("outOrgID"));
		Data.Organization in = d.organizations.get(req.lng("inOrgID"));
		if (req.lng("inOrgID") > 0 && in == null) {
			return StandInServer.fail(ERR_ORGANIZATION_NOT_EXIST, "no such organization");
		}
		Data.Member left = out == null ? null : out.members.remove(me.uid);
		if (in != null) {
			JsonObject refused = join(in, me.uid);
			if (refused != null) {
				if (left != null) {
					out.members.put(me.uid, left);
				}
				return refused;
			}
		}
		JsonObject o = StandInServer.ok();
		if (in != null) {
			o.add("aboutMe", aboutMe(in, me.uid));
		}
		return o;
	}

	private static JsonObject deleteFootprint(Req req, Data.Account me) {
		Data d = StandInServer.data;
		Data.Footprint f = d.footprints.get(req.lng("rootMsgID"));
		if (f == null || f.deleted) {
			return StandInServer.fail(FootprintApi.ERR_MSG_NOT_EXIST, "no such footprint");
		}
		Data.Organization org = d.organizations.get(f.orgID);
		if (!isAdmin(degree(org, me.uid))) {
			return StandInServer.fail(StandInServer.ERR_INVALID_PARAMETER, "only an administrator deletes it");
		}
		// Shown in the organization as deleted (footprint type 4).
		f.type = 4;
		return StandInServer.ok();
	}

	/** For each organization of the caller: its unread notices and its newest footprint and thread. */
	private static JsonObject notifyMessages(Data.Account me) {
		Data d = StandInServer.data;
		JsonArray arr = new JsonArray();
		for (Data.Organization org : d.orgsOf(me.uid)) {
			long footprint = 0;
			for (Data.Footprint f : d.footprints.values()) {
				if (f.orgID == org.id && !f.deleted) {
					footprint = Math.max(footprint, f.id);
				}
			}
			long thread = 0;
			for (Data.Thread t : d.threads.values()) {
				if (t.orgID == org.id && !t.deleted) {
					thread = Math.max(thread, t.id);
				}
			}
			JsonObject o = new JsonObject();
			o.addProperty("orgID", org.id);
			o.addProperty("msgNotReadCount", ForumApi.unread(org, me.uid));
			o.addProperty("recentFootprintID", footprint);
			o.addProperty("recentThreadID", thread);
			arr.add(o);
		}
		JsonObject o = StandInServer.ok();
		o.add("messages", arr);
		return o;
	}
}
