/*
 * Part of the stand-in server (see StandInServer): footprints, their replies, likes and votes, the
 * lists of them and the notice feed built from them, /rivenAllInOne/footprint/....
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FootprintApi {

	static final int ERR_MSG_NOT_EXIST = 201;
	static final int ERR_MSG_LIKED = 205;
	static final int ERR_MSG_RPLACED_MYSELF = 210;
	static final int ERR_MSG_REPLY_TO_SELF = 212;

	/** footprint types the server sets by post kind (texts, images and voices keep the app's) */
	static final int TYPE_VOTE = 5;
	static final int TYPE_MUSIC = 6;
	static final int TYPE_VIDEO = 7;

	/**
	 * feed notice types (NoticeListAdapter): a reply, a replaced footprint, likes (the praise row,
	 * with who liked and the zones the likes carried it to), a friend's post
	 */
	static final int FEED_REPLY = 1;
	static final int FEED_REPLACED = 2;
	static final int FEED_LIKES = 3;
	static final int FEED_FRIEND_POST = 5;

	/**
	 * how many votes a user joins before he may post a vote of his own; fewer while there are fewer
	 * votes of others to join, so that the first votes can be posted
	 */
	static final int VOTES_NEEDED_BEFORE_VOTE_POST = 1;

	private FootprintApi() {
	}

	static Object handle(Req req, String p) {
		Data d = StandInServer.data;
		synchronized (d) {
			Data.Account me = StandInServer.session(req);
			if (me == null) {
				return StandInServer.notLogin();
			}
			switch (p) {
				case "/footprint/v_5_0_0/postTxtImgVoi":
					return post(req, me, req.integer("type"));
				case "/footprint/v_5_0_0/postVote":
					return post(req, me, TYPE_VOTE);
				case "/footprint/v_5_0_0/postMusic":
					return post(req, me, TYPE_MUSIC);
				case "/footprint/v_5_0_0/postVideo":
					return post(req, me, TYPE_VIDEO);
				case "/footprint/v_5_0_0/queryZoneFootprintList":
					return list(req, me, f -> f.zoneID == req.lng("zoneID") || f.driftZoneIDs.contains(req.lng("zoneID")));
				case "/footprint/v_5_0_0/queryFriendFootprintList":
					return list(req, me, f -> d.areFriends(me.uid, f.authorID));
				case "/footprint/v_5_0_0/queryOrgFootprintList":
					return orgList(req, me, f -> f.orgID == req.lng("orgID"));
				case "/footprint/v_5_0_0/queryOrgInZoneFootprintList":
					return list(req, me, f -> f.orgID == req.lng("orgID") && f.zoneID == req.lng("zoneID"));
				case "/footprint/v_5_0_0/queryUserInZoneFootprintList":
					return list(req, me, f -> f.authorID == me.uid && f.zoneID == req.lng("zoneID"));
				case "/footprint/v_5_0_0/queryUserFriendsInZoneFootprintList":
					return list(req, me, f -> d.areFriends(me.uid, f.authorID) && f.zoneID == req.lng("zoneID"));
				case "/footprint/v_5_0_0/queryUserOrgsInZoneFootprintList":
					return list(req, me, f -> f.zoneID == req.lng("zoneID") && f.orgID > 0
							&& d.organizations.containsKey(f.orgID)
							&& d.organizations.get(f.orgID).members.containsKey(me.uid));
				case "/footprint/v_5_0_0/queryUserInOrgFootprintList":
					return orgList(req, me, f -> f.authorID == me.uid && f.orgID == req.lng("orgID"));
				case "/footprint/v_5_0_0/queryFootprintDetail":
					return detail(req, me);
				case "/footprint/v_5_0_0/vote":
					return vote(req, me);
				case "/footprint/v_5_0_0/voteDetail":
					return voteDetail(req, me);
				case "/footprint/v_5_0_0/getJoinedVoteCount":
					return joinedVoteCount(me);
				case "/footprint/postMsgLikeV3":
					return like(req, me);
				case "/footprint/postMsgReplyV32":
					return reply(req, me);
				case "/footprint/v_4_2_0/queryMsgReply":
					return replies(req);
				case "/footprint/getMessageLikeUsers":
					return likeUsers(req);
				case "/footprint/deleteFootprint":
					return delete(req, me);
				case "/footprint/inviteFriendDoLike":
					return inviteDoLike(req, me);
				case "/footprint/checkFriendNewPost":
					return checkFriendNewPost(req, me);
				case "/footprint/checkMessageNewFeed":
					JsonObject hasNew = StandInServer.ok();
					hasNew.addProperty("hasNew", !feed(me, req.lng("lastTime"), 0, 1).isEmpty());
					return hasNew;
				case "/footprint/getZoneMsgInfo":
					return zoneMsgInfo(req, me);
				case "/footprint/v_4_2_0/queryFootprintFeedList":
					return feedList(req, me);
				case "/footprint/v_4_2_0/queryMessageDriftingZoneList":
					return driftingZones(req);
				case "/footprint/v_4_2_0/queryRecommendDoLikePersonList":
					return FriendApi.recommendDoLike(req, me);
				case "/footprint/v_4_2_0/newerCheckIn":
					return newerCheckIn(req, me);
				case "/footprint/notifyFootprintNoticeReceived":
					return StandInServer.ok();
				default:
					return null;
			}
		}
	}

	interface Filter {
		boolean keep(Data.Footprint f);
	}

	static boolean shown(Data.Footprint f) {
		return !f.deleted && f.replacedBy == 0;
	}

	/** A new footprint in zoneID, made from what the app posted; answered with sn and the footprint at the root. */
	private static JsonObject post(Req req, Data.Account me, int type) {
		Data d = StandInServer.data;
		Data.Footprint replaced = null;
		if (req.lng("replacedMsgID") > 0) {
			replaced = d.footprints.get(req.lng("replacedMsgID"));
			if (replaced == null || !shown(replaced)) {
				return StandInServer.fail(ERR_MSG_NOT_EXIST, "the footprint to replace is gone");
			}
			if (replaced.authorID == me.uid) {
				return StandInServer.fail(ERR_MSG_RPLACED_MYSELF, "a footprint of one's own can't be replaced");
			}
		}
		Data.Footprint f = new Data.Footprint();
		f.id = d.newId();
		f.rootMsgID = f.id;
		f.zoneID = req.lng("zoneID");
		f.orgID = req.lng("orgID");
		f.authorID = me.uid;
		f.type = type;
		f.text = req.str("text");
		for (Long id : req.longs("imgList")) {
			if (d.files.containsKey(id)) {
				f.imageIDs.add(id);
			}
		}
		f.voiceID = req.lng("voiceID");
		f.leftImgID = req.lng("leftImgID");
		f.rightImgID = req.lng("rightImgID");
		f.songID = req.lng("songID");
		f.songName = req.str("songName");
		f.singer = req.str("singer");
		f.songIconUrl = req.str("iconUrl");
		f.videoID = req.lng("videoID");
		f.postTime = d.now();
		f.replaceNote = req.str("replaceNote");
		if (replaced != null) {
			f.replacedMsgID = replaced.id;
			replaced.replacedBy = f.id;
			PushApi.push(replaced.authorID, PushApi.CODE_FOOTPRINT_REPLACED);
		}
		d.footprints.put(f.id, f);
		Data.Zone z = d.zones.get(f.zoneID);
		if (z != null) {
			ZoneApi.visit(z, me.uid);
		}
		JsonObject o = StandInServer.ok();
		o.addProperty("sn", req.lng("sn"));
		Shapes.fillFootprint(o, f, me.uid);
		return o;
	}

	private static List<Data.Footprint> select(Filter filter) {
		List<Data.Footprint> out = new ArrayList<Data.Footprint>();
		for (Data.Footprint f : StandInServer.data.footprints.values()) {
			if (shown(f) && filter.keep(f)) {
				out.add(f);
			}
		}
		return out;
	}

	private static JsonObject list(Req req, Data.Account me, Filter filter) {
		Paging<Data.Footprint> page = new Paging<Data.Footprint>(select(filter), f -> f.id, req.lng("maxMsgID"), req.count());
		JsonObject o = StandInServer.ok();
		o.add("messages", Shapes.footprints(page.page, me.uid));
		o.addProperty("isEnd", page.isEnd);
		o.addProperty("maxMsgID", page.minID);
		return o;
	}

	/** An organization's list also carries the caller's degree in it. */
	private static JsonObject orgList(Req req, Data.Account me, Filter filter) {
		JsonObject o = list(req, me, filter);
		Data.Organization org = StandInServer.data.organizations.get(req.lng("orgID"));
		Data.Member m = org == null ? null : org.members.get(me.uid);
		o.addProperty("degree", m == null ? 0 : m.degree);
		return o;
	}

	private static JsonObject detail(Req req, Data.Account me) {
		Data.Footprint f = StandInServer.data.footprints.get(req.lng("msgID"));
		if (f == null || f.deleted) {
			return StandInServer.fail(ERR_MSG_NOT_EXIST, "no such footprint");
		}
		Data.Footprint root = StandInServer.data.footprints.get(f.rootMsgID);
		List<Data.Zone> zones = zonesOf(root == null ? f : root);
		JsonObject o = StandInServer.ok();
		o.add("message", Shapes.footprint(f, me.uid));
		// The same footprint under the name the drifting screen reads, with its zone count.
		o.add("footprint", o.get("message"));
		o.addProperty("zones", zones.size());
		return o;
	}

	private static Data.Footprint byMsgID(Req req) {
		Data.Footprint f = StandInServer.data.footprints.get(req.lng("msgID"));
		if (f == null && req.lng("rootMsgID") > 0) {
			f = StandInServer.data.footprints.get(req.lng("rootMsgID"));
		}
		return f == null || f.deleted ? null : f;
	}

	/** vote -1 for the left picture, 1 for the right; a later vote replaces an earlier one. */
	private static JsonObject vote(Req req, Data.Account me) {
		Data.Footprint f = byMsgID(req);
		if (f == null) {
			return StandInServer.fail(ERR_MSG_NOT_EXIST, "no such footprint");
		}
		int vote = req.integer("vote") < 0 ? -1 : 1;
		f.votes.put(me.uid, vote);
		return voteState(f, me);
	}

	private static JsonObject voteState(Data.Footprint f, Data.Account me) {
		int[] counts = Shapes.voteCounts(f);
		JsonObject o = StandInServer.ok();
		o.addProperty("leftSupportedPeople", counts[0]);
		o.addProperty("rightSupportedPeople", counts[1]);
		o.addProperty("myVote", Shapes.myVote(f, me.uid));
		return o;
	}

	private static JsonObject voteDetail(Req req, Data.Account me) {
		Data.Footprint f = byMsgID(req);
		if (f == null) {
			return StandInServer.fail(ERR_MSG_NOT_EXIST, "no such footprint");
		}
		return voteState(f, me);
	}

	/**
	 * The votes joined and the votes needed (no more than the votes of others there are to join);
	 * while more are needed, the organization whose footprints hold the most votes still to join,
	 * where the guide sends the user to find them.
	 */
	private static JsonObject joinedVoteCount(Data.Account me) {
		Data d = StandInServer.data;
		int joined = 0;
		int others = 0;
		Map<Long, Integer> toJoin = new LinkedHashMap<Long, Integer>();
		for (Data.Footprint f : d.footprints.values()) {
			if (f.votes.containsKey(me.uid)) {
				joined++;
			}
			if (f.type == TYPE_VOTE && f.authorID != me.uid && shown(f)) {
				others++;
				if (!f.votes.containsKey(me.uid) && d.organizations.containsKey(f.orgID)) {
					toJoin.put(f.orgID, toJoin.getOrDefault(f.orgID, 0) + 1);
				}
			}
		}
		JsonObject o = StandInServer.ok();
		o.addProperty("joinedCount", joined);
		int need = Math.min(VOTES_NEEDED_BEFORE_VOTE_POST, others);
		o.addProperty("needCount", need);
		Data.Organization where = null;
		for (Map.Entry<Long, Integer> e : toJoin.entrySet()) {
			if (where == null || e.getValue() > toJoin.get(where.id)) {
				where = d.organizations.get(e.getKey());
			}
		}
		if (where != null && joined < need) {
			JsonObject org = new JsonObject();
			org.addProperty("id", where.id);
			org.addProperty("name", where.name);
			org.addProperty("avatar", where.avatar);
			org.addProperty("description", where.description);
			o.add("org", org);
		}
		return o;
	}

	private static JsonObject like(Req req, Data.Account me) {
		Data.Footprint f = byMsgID(req);
		if (f == null) {
			return StandInServer.fail(ERR_MSG_NOT_EXIST, "no such footprint");
		}
		if (!f.likes.add(me.uid)) {
			return StandInServer.fail(ERR_MSG_LIKED, "already liked");
		}
		f.likeTimes.put(me.uid, StandInServer.data.now());
		if (f.authorID != me.uid) {
			PushApi.push(f.authorID, PushApi.CODE_FOOTPRINT_LIKED);
		}
		// A like carries the footprint to the liker's zone: it drifts there and shows in its hall.
		long zoneID = req.lng("zoneID");
		if (zoneID > 0 && zoneID != f.zoneID && StandInServer.data.zones.containsKey(zoneID) && !f.driftZoneIDs.contains(zoneID)) {
			f.driftZoneIDs.add(zoneID);
		}
		visitIfAsked(req, me);
		return StandInServer.ok();
	}

	private static void visitIfAsked(Req req, Data.Account me) {
		if (req.bool("needUpdateZoneVisitedTime")) {
			Data.Zone z = StandInServer.data.zones.get(req.lng("zoneID"));
			if (z != null) {
				ZoneApi.visit(z, me.uid);
			}
		}
	}

	/**
	 * A reply to a footprint (or to a user under it, toUid). The footprint's author and the user
	 * replied to also get it as a short message (type 4); their uids map to those messages' ids.
	 */
	private static JsonObject reply(Req req, Data.Account me) {
		Data d = StandInServer.data;
		Data.Footprint f = byMsgID(req);
		if (f == null) {
			return StandInServer.fail(ERR_MSG_NOT_EXIST, "no such footprint");
		}
		int toUid = req.integer("toUid");
		if (toUid == me.uid) {
			return StandInServer.fail(ERR_MSG_REPLY_TO_SELF, "a reply to oneself");
		}
		Data.Reply r = new Data.Reply();
		r.id = d.newId();
		r.msgID = f.id;
		r.rootMsgID = f.rootMsgID;
		r.authorID = me.uid;
		r.content = req.str("reply");
		r.type = req.integer("type");
		r.toUid = toUid;
		r.postTime = d.now();
		d.replies.put(r.id, r);
		visitIfAsked(req, me);
		JsonObject map = new JsonObject();
		List<Integer> targets = new ArrayList<Integer>();
		if (f.authorID != me.uid) {
			targets.add(f.authorID);
		}
		if (toUid > 0 && toUid != f.authorID) {
			targets.add(toUid);
		}
		for (int target : targets) {
			Data.ShortMessage sm = ImApi.newMessage(me.uid, target, ImApi.TYPE_REPLY);
			sm.message = r.content;
			sm.footprintID = f.id;
			sm.replyIDs.add(r.id);
			map.addProperty(String.valueOf(target), sm.id);
		}
		JsonObject o = StandInServer.ok();
		o.addProperty("replyID", r.id);
		o.add("returnUserID2SmsIDMap", map);
		return o;
	}

	private static JsonObject replies(Req req) {
		Data d = StandInServer.data;
		long rootMsgID = req.lng("rootMsgID");
		if (rootMsgID <= 0) {
			Data.Footprint f = d.footprints.get(req.lng("msgID"));
			rootMsgID = f == null ? 0 : f.rootMsgID;
		}
		List<Data.Reply> all = new ArrayList<Data.Reply>();
		for (Data.Reply r : d.replies.values()) {
			if (r.rootMsgID == rootMsgID) {
				all.add(r);
			}
		}
		Paging<Data.Reply> page = new Paging<Data.Reply>(all, r -> r.id, req.lng("maxReplyID"), req.count());
		JsonArray arr = new JsonArray();
		for (Data.Reply r : page.page) {
			JsonObject reply = Shapes.reply(r);
			reply.addProperty("hasMore", !page.isEnd);
			arr.add(reply);
		}
		JsonObject o = StandInServer.ok();
		o.add("replies", arr);
		o.addProperty("replyCount", all.size());
		o.addProperty("isEnd", page.isEnd);
		return o;
	}

	private static JsonObject likeUsers(Req req) {
		Data.Footprint f = StandInServer.data.footprints.get(req.lng("rootMsgID"));
		List<Integer> uids = f == null ? new ArrayList<Integer>() : new ArrayList<Integer>(f.likes);
		Paging<Integer> page = new Paging<Integer>(uids, u -> u, req.lng("maxID"), req.count());
		JsonObject o = StandInServer.ok();
		o.add("users", Shapes.users(page.page));
		o.addProperty("isEnd", page.isEnd);
		o.addProperty("maxID", page.minID);
		return o;
	}

	private static JsonObject delete(Req req, Data.Account me) {
		Data.Footprint f = StandInServer.data.footprints.get(req.lng("rootMsgID"));
		if (f == null || f.deleted) {
			return StandInServer.fail(ERR_MSG_NOT_EXIST, "no such footprint");
		}
		if (f.authorID != me.uid) {
			return StandInServer.fail(StandInServer.ERR_INVALID_PARAMETER, "only the author deletes a footprint");
		}
		f.deleted = true;
		return StandInServer.ok();
	}

	/** Asks friends to like a footprint, each by a short message (type 5). */
	private static JsonObject inviteDoLike(Req req, Data.Account me) {
		Data d = StandInServer.data;
		Data.Footprint f = byMsgID(req);
		if (f == null) {
			return StandInServer.fail(ERR_MSG_NOT_EXIST, "no such footprint");
		}
		JsonArray liked = new JsonArray();
		JsonObject map = new JsonObject();
		for (Long friend : req.longs("friendUidList")) {
			int uid = friend.intValue();
			if (f.likes.contains(uid)) {
				liked.add(uid);
				continue;
			}
			if (!d.areFriends(me.uid, uid)) {
				continue;
			}
			Data.ShortMessage sm = ImApi.newMessage(me.uid, uid, ImApi.TYPE_LIKE);
			sm.footprintID = f.id;
			map.addProperty(String.valueOf(uid), sm.id);
		}
		JsonObject o = StandInServer.ok();
		o.add("hasDoLikeUidList", liked);
		o.add("returnUserID2SmsIDMap", map);
		return o;
	}

	private static JsonObject checkFriendNewPost(Req req, Data.Account me) {
		long max = req.lng("maxFriendRootMsgID");
		boolean hasNew = false;
		for (Data.Footprint f : select(f -> StandInServer.data.areFriends(me.uid, f.authorID))) {
			if (f.rootMsgID > max) {
				hasNew = true;
			}
		}
		JsonObject o = StandInServer.ok();
		o.addProperty("hasNew", hasNew);
		return o;
	}

	/**
	 * Counts of the zone's footprints that are mine, my friends' and my organizations', and the
	 * galleries (text, image, voice) of its footprints and of every organization present.
	 */
	private static JsonObject zoneMsgInfo(Req req, Data.Account me) {
		Data d = StandInServer.data;
		long zoneID = req.lng("zoneID");
		int mine = 0;
		int friends = 0;
		int orgs = 0;
		JsonArray display = new JsonArray();
		Map<Long, List<Long>> orgRoots = new LinkedHashMap<Long, List<Long>>();
		for (Data.Footprint f : select(f -> f.zoneID == zoneID)) {
			if (f.authorID == me.uid) {
				mine++;
			} else if (d.areFriends(me.uid, f.authorID)) {
				friends++;
			}
			if (f.orgID > 0 && d.organizations.containsKey(f.orgID)) {
				if (d.organizations.get(f.orgID).members.containsKey(me.uid)) {
					orgs++;
				}
				List<Long> roots = orgRoots.get(f.orgID);
				if (roots == null) {
					roots = new ArrayList<Long>();
					orgRoots.put(f.orgID, roots);
				}
				roots.add(f.rootMsgID);
			}
			JsonArray gallery = new JsonArray();
			if (!f.text.isEmpty()) {
				JsonObject g = new JsonObject();
				g.addProperty("type", "text");
				g.addProperty("msgText", f.text);
				gallery.add(g);
			}
			for (Long img : f.imageIDs) {
				JsonObject g = new JsonObject();
				g.addProperty("type", "image");
				g.addProperty("image", StandInServer.fileUrl(img));
				gallery.add(g);
			}
			if (f.voiceID > 0) {
				Data.UploadedFile v = d.files.get(f.voiceID);
				JsonObject g = new JsonObject();
				g.addProperty("type", "voice");
				g.addProperty("voice", StandInServer.fileUrl(f.voiceID));
				g.addProperty("timeLenInSecond", v == null ? 0 : v.timeLen);
				gallery.add(g);
			}
			JsonObject item = new JsonObject();
			item.addProperty("rootMsgID", f.rootMsgID);
			item.add("gallery", gallery);
			display.add(item);
		}
		JsonArray orgGallery = new JsonArray();
		for (Map.Entry<Long, List<Long>> e : orgRoots.entrySet()) {
			Data.Organization org = d.organizations.get(e.getKey());
			JsonObject g = new JsonObject();
			g.addProperty("oID", org.id);
			g.addProperty("name", org.name);
			g.addProperty("avatar", org.avatar);
			g.addProperty("description", org.description);
			JsonArray roots = new JsonArray();
			for (Long root : e.getValue()) {
				roots.add(root);
			}
			g.add("rootMsgIDs", roots);
			orgGallery.add(g);
		}
		JsonObject o = StandInServer.ok();
		o.addProperty("myMessageCount", mine);
		o.addProperty("myFriendMessageCount", friends);
		o.addProperty("myOrganizationMessageCount", orgs);
		o.add("rootMsgID2Display", display);
		o.add("organizationGallery", orgGallery);
		return o;
	}

	/**
	 * The notices of uid's feed newer than sinceTime, newest first: replies to his footprints,
	 * his footprints replaced, likes on them, and his friends' new footprints.
	 */
	static List<JsonObject> feed(Data.Account me, long sinceTime, long maxFeedID, int count) {
		Data d = StandInServer.data;
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (Data.Reply r : d.replies.values()) {
			Data.Footprint f = d.footprints.get(r.msgID);
			if (f != null && r.authorID != me.uid && (f.authorID == me.uid || r.toUid == me.uid)) {
				JsonObject n = notice(r.id, FEED_REPLY, r.authorID, r.postTime, f, me);
				JsonArray replies = new JsonArray();
				replies.add(Shapes.reply(r));
				n.add("replies", replies);
				all.add(n);
			}
		}
		for (Data.Footprint f : d.footprints.values()) {
			if (f.deleted) {
				continue;
			}
			if (f.authorID == me.uid && f.replacedBy > 0) {
				Data.Footprint by = d.footprints.get(f.replacedBy);
				JsonObject n = notice(by.id, FEED_REPLACED, by.authorID, by.postTime, f, me);
				n.addProperty("extraMsg", by.replaceNote);
				n.addProperty("replacedByID", by.id);
				Data.Zone z = d.zones.get(f.zoneID);
				n.addProperty("zoneName", z == null ? "" : z.name);
				all.add(n);
			}
			List<Integer> likers = new ArrayList<Integer>(f.likes);
			likers.remove(Integer.valueOf(me.uid));
			if (f.authorID == me.uid && !likers.isEmpty()) {
				JsonObject n = notice(f.id, FEED_LIKES, likers.get(likers.size() - 1), f.postTime, f, me);
				n.add("doLikeUsers", Shapes.users(likers));
				JsonArray carried = new JsonArray();
				for (Data.Zone z : zonesOf(f)) {
					carried.add(Shapes.zone(z));
				}
				n.add("driftingZones", carried);
				all.add(n);
			}
			if (f.authorID != me.uid && d.areFriends(me.uid, f.authorID)) {
				all.add(notice(f.id, FEED_FRIEND_POST, f.authorID, f.postTime, f, me));
			}
		}
		List<JsonObject> kept = new ArrayList<JsonObject>();
		for (JsonObject n : all) {
			if (n.get("postTime").getAsLong() > sinceTime) {
				kept.add(n);
			}
		}
		Paging<JsonObject> page = new Paging<JsonObject>(kept, n -> n.get("id").getAsLong(), maxFeedID, count);
		return page.page;
	}

	private static JsonObject notice(long id, int msgType, int sender, long time, Data.Footprint f, Data.Account me) {
		JsonObject n = new JsonObject();
		n.addProperty("id", id);
		n.addProperty("msgType", msgType);
		JsonObject user = Shapes.user(sender);
		if (user != null) {
			n.add("sendUser", user);
		}
		n.addProperty("postTime", time);
		n.add("footprint", Shapes.footprint(f, me.uid));
		return n;
	}

	private static JsonObject feedList(Req req, Data.Account me) {
		List<JsonObject> page = feed(me, 0, req.lng("maxFeedID"), req.count());
		JsonArray arr = new JsonArray();
		for (JsonObject n : page) {
			arr.add(n);
		}
		JsonObject o = StandInServer.ok();
		o.add("feeds", arr);
		o.addProperty("isEnd", page.size() < req.count());
		return o;
	}

	/** The zone a footprint was left in, then the zones likes carried it to. */
	static List<Data.Zone> zonesOf(Data.Footprint f) {
		Data d = StandInServer.data;
		List<Data.Zone> zones = new ArrayList<Data.Zone>();
		if (d.zones.containsKey(f.zoneID)) {
			zones.add(d.zones.get(f.zoneID));
		}
		for (Long id : f.driftZoneIDs) {
			if (d.zones.containsKey(id)) {
				zones.add(d.zones.get(id));
			}
		}
		return zones;
	}

	/** Meters from each zone to the next, summed. */
	static double distance(List<Data.Zone> zones) {
		double distance = 0;
		for (int i = 1; i < zones.size(); i++) {
			distance += ZoneApi.distance(zones.get(i - 1).longitude, zones.get(i - 1).latitude,
					zones.get(i).longitude, zones.get(i).latitude);
		}
		return distance;
	}

	/** How far a footprint has drifted: the distance through its zones, in the drift list's order (newest first). */
	static double floatDistance(Data.Footprint f) {
		return distance(new Paging<Data.Zone>(zonesOf(f), z -> z.id, 0, Integer.MAX_VALUE).page);
	}

	/** The zones the footprint has drifted through (newest first), and the distance between them. */
	private static JsonObject driftingZones(Req req) {
		Data d = StandInServer.data;
		Data.Footprint root = d.footprints.get(req.lng("rootMsgID"));
		List<Data.Zone> all = root == null || root.deleted ? new ArrayList<Data.Zone>() : zonesOf(root);
		Paging<Data.Zone> page = new Paging<Data.Zone>(all, z -> z.id, req.lng("lessMsgID"), req.count());
		List<Data.Zone> zones = page.page;
		double distance = distance(zones);
		// Each zone carries the keys of ZoneJsonParser and the field names of the Zone bean (one
		// screen reads the list with Gson), and no postTime, which the two read differently.
		JsonArray arr = new JsonArray();
		for (Data.Zone z : zones) {
			JsonObject zone = Shapes.zone(z);
			zone.remove("postTime");
			zone.addProperty("zoneID", z.id);
			zone.addProperty("zoneDesc", z.description);
			zone.addProperty("zoneCover", z.iconUrl);
			zone.addProperty("zoneCoverOriginal", z.iconUrl);
			zone.addProperty("zoneX", z.x);
			zone.addProperty("zoneY", z.y);
			zone.addProperty("namedLongitude", z.longitude);
			zone.addProperty("namedLatitude", z.latitude);
			zone.addProperty("hasMore", !page.isEnd);
			arr.add(zone);
		}
		JsonObject o = StandInServer.ok();
		o.add("zones", arr);
		o.addProperty("distance", distance);
		o.addProperty("lessMsgID", page.minID);
		o.addProperty("isEnd", page.isEnd);
		return o;
	}

	/**
	 * A new user's first check-in in a zone: he joins the organization with the most footprints in
	 * the zone, or else the one with the most members.
	 */
	private static JsonObject newerCheckIn(Req req, Data.Account me) {
		Data d = StandInServer.data;
		Map<Long, Integer> inZone = new LinkedHashMap<Long, Integer>();
		for (Data.Footprint f : select(f -> f.zoneID == req.lng("zoneID") && f.orgID > 0)) {
			inZone.put(f.orgID, inZone.getOrDefault(f.orgID, 0) + 1);
		}
		Data.Organization best = null;
		for (Data.Organization org : d.organizations.values()) {
			if (best == null) {
				best = org;
				continue;
			}
			int a = inZone.getOrDefault(org.id, 0);
			int b = inZone.getOrDefault(best.id, 0);
			if (a > b || (a == b && org.members.size() > best.members.size())) {
				best = org;
			}
		}
		if (best == null) {
			return StandInServer.fail(OrgApi.ERR_ORGANIZATION_NOT_EXIST, "there is no organization to join");
		}
		JsonObject refused = OrgApi.join(best, me.uid);
		if (refused != null && refused.get("errorCode").getAsInt() != OrgApi.ERR_HAS_IN_ORGANIZATION) {
			return refused;
		}
		JsonObject o = StandInServer.ok();
		JsonObject org = new JsonObject();
		org.addProperty("id", best.id);
		org.addProperty("name", best.name);
		org.addProperty("avatar", best.avatar);
		o.add("org", org);
		return o;
	}
}
