/*
 * Part of the stand-in server (see StandInServer): friends, friend requests and their answers, the
 * black list and the recommended users, /rivenAllInOne/friend/....
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class FriendApi {

	static final int ERR_ALREADY_BEEN_FRIEND = 501;
	static final int ERR_FRIEND_REQUEST_NOT_EXIST = 502;
	static final int ERR_FRIEND_REQUEST_2_SELF = 505;
	static final int ERR_NOT_FRIEND_RELATIONSHIP = 606;

	private FriendApi() {
	}

	static Object handle(Req req, String p) {
		Data d = StandInServer.data;
		synchronized (d) {
			Data.Account me = StandInServer.session(req);
			if (me == null) {
				return StandInServer.notLogin();
			}
			switch (p) {
				case "/friend/addFriendRequest":
					return addFriendRequest(req, me);
				case "/friend/handleFriendRequest":
					return handleFriendRequest(req, me);
				case "/friend/deleteFriend":
					return deleteFriend(req, me);
				case "/friend/pullFriend2BlackList":
					return pullBlack(req, me, false);
				case "/friend/pullBlackAndReportFriend":
					return pullBlack(req, me, true);
				case "/friend/recoverBlackFriend":
					return recoverBlack(req, me);
				case "/friend/getBlackList":
					return blackList(req, me);
				case "/friend/getUserFriendList":
					return friendList(req, me);
				case "/friend/isUserFriend":
					JsonObject isFriend = StandInServer.ok();
					isFriend.addProperty("isFriend", d.areFriends(me.uid, req.integer("friendUid")));
					return isFriend;
				case "/friend/getNotDoLikeFriendList":
					return notDoLikeFriends(req, me);
				case "/friend/queryUserRelationship":
					return relationship(req, me);
				case "/friend/v_4_2_0/getNotice":
					return notices(req, me);
				case "/friend/v_4_2_0/getAddFriendRequestNotice":
					return notices(req, me, false);
				case "/friend/v_4_2_0/getAcceptFriendResultNotice":
					return notices(req, me, true);
				case "/friend/notifyRequestNoticeReceived":
				case "/friend/notifyAcceptNoticeReceived":
					for (Long id : req.longs("idList")) {
						Data.FriendNotice n = d.friendNotices.get(id);
						if (n != null && n.toUid == me.uid) {
							n.received = true;
						}
					}
					return StandInServer.ok();
				case "/friend/v_4_2_0/queryRecommendFriendsOfFriendList":
					return friendsOfFriends(req, me);
				default:
					return null;
			}
		}
	}

	private static Data.FriendNotice notice(int toUid, int fromUid, boolean answer, boolean isAccept, String reason) {
		Data d = StandInServer.data;
		Data.FriendNotice n = new Data.FriendNotice();
		n.id = d.newId();
		n.toUid = toUid;
		n.fromUid = fromUid;
		n.answer = answer;
		n.isAccept = isAccept;
		n.reason = reason;
		n.postTime = d.now();
		d.friendNotices.put(n.id, n);
		PushApi.push(toUid, answer ? PushApi.CODE_FRIEND_ANSWER : PushApi.CODE_FRIEND_REQUEST);
		return n;
	}

	/**
	 * A request to become friends. A user on the asker's own black list becomes his friend again
	 * at once ("isRecovery").
	 */
	private static JsonObject addFriendRequest(Req req, Data.Account me) {
		Data d = StandInServer.data;
		int to = req.integer("toUid");
		if (to == me.uid) {
			return StandInServer.fail(ERR_FRIEND_REQUEST_2_SELF, "a request to oneself");
		}
		if (!d.accounts.containsKey(to)) {
			return StandInServer.fail(StandInServer.ERR_INVALID_PARAMETER, "no such user");
		}
		if (d.areFriends(me.uid, to)) {
			return StandInServer.fail(ERR_ALREADY_BEEN_FRIEND, "already friends");
		}
		boolean recovery = d.blackListOf(me.uid).remove(to) != null;
		if (recovery) {
			d.addFriends(me.uid, to);
		} else {
			notice(to, me.uid, false, false, req.str("reason"));
		}
		JsonObject o = StandInServer.ok();
		o.addProperty("isRecovery", recovery);
		return o;
	}

	private static JsonObject handleFriendRequest(Req req, Data.Account me) {
		Data d = StandInServer.data;
		int requester = req.integer("requestUid");
		boolean pending = false;
		for (Data.FriendNotice n : d.friendNotices.values()) {
			if (!n.answer && n.toUid == me.uid && n.fromUid == requester) {
				pending = true;
			}
		}
		if (!pending) {
			return StandInServer.fail(ERR_FRIEND_REQUEST_NOT_EXIST, "no such request");
		}
		boolean accept = req.bool("isAccept");
		if (accept) {
			d.addFriends(me.uid, requester);
			d.blackListOf(me.uid).remove(requester);
		}
		notice(requester, me.uid, true, accept, req.str("reason"));
		JsonObject o = StandInServer.ok();
		o.addProperty("friendUid", requester);
		o.addProperty("isAccept", accept);
		return o;
	}

	private static JsonObject deleteFriend(Req req, Data.Account me) {
		int friend = req.integer("friendUid");
		if (!StandInServer.data.areFriends(me.uid, friend)) {
			return StandInServer.fail(ERR_NOT_FRIEND_RELATIONSHIP, "not friends");
		}
		StandInServer.data.removeFriends(me.uid, friend);
		JsonObject o = StandInServer.ok();
		o.addProperty("friendUid", friend);
		return o;
	}

	private static JsonObject pullBlack(Req req, Data.Account me, boolean report) {
		Data d = StandInServer.data;
		int black = req.integer("blackUid");
		if (!d.areFriends(me.uid, black)) {
			return StandInServer.fail(ERR_NOT_FRIEND_RELATIONSHIP, "not friends");
		}
		d.removeFriends(me.uid, black);
		d.blackListOf(me.uid).put(black, d.now());
		if (report) {
			Data.Report r = new Data.Report();
			r.id = d.newId();
			r.uid = me.uid;
			r.type = "user";
			r.targetID = black;
			r.reason = req.str("reportReason");
			r.postTime = d.now();
			d.reports.add(r);
		}
		JsonObject o = StandInServer.ok();
		o.addProperty("blackUid", black);
		return o;
	}

	private static JsonObject recoverBlack(Req req, Data.Account me) {
		Data d = StandInServer.data;
		int black = req.integer("blackUid");
		if (d.blackListOf(me.uid).remove(black) == null) {
			return StandInServer.fail(ERR_NOT_FRIEND_RELATIONSHIP, "not on the black list");
		}
		d.addFriends(me.uid, black);
		JsonObject o = StandInServer.ok();
		o.addProperty("blackUid", black);
		return o;
	}

	private static JsonObject blackList(Req req, Data.Account me) {
		List<Map.Entry<Integer, Long>> entries = new ArrayList<Map.Entry<Integer, Long>>(
				StandInServer.data.blackListOf(me.uid).entrySet());
		Paging<Map.Entry<Integer, Long>> page = new Paging<Map.Entry<Integer, Long>>(entries, e -> e.getValue(), req.lng("maxID"), req.count());
		JsonArray list = new JsonArray();
		List<Integer> uids = new ArrayList<Integer>();
		for (Map.Entry<Integer, Long> e : page.page) {
			JsonObject b = new JsonObject();
			b.addProperty("uid", me.uid);
			b.addProperty("blackUid", e.getKey());
			list.add(b);
			uids.add(e.getKey());
		}
		JsonObject o = StandInServer.ok();
		o.add("blackList", list);
		o.add("users", Shapes.users(uids));
		o.addProperty("isEnd", page.isEnd);
		o.addProperty("maxID", page.minID);
		return o;
	}

	private static JsonObject friendList(Req req, Data.Account me) {
		Set<Long> excluding = new HashSet<Long>(req.longs("excludingUidList"));
		List<Integer> uids = new ArrayList<Integer>();
		boolean isEnd = true;
		for (Integer friend : StandInServer.data.friendsOf(me.uid)) {
			if (excluding.contains((long) friend)) {
				continue;
			}
			if (uids.size() == req.count()) {
				isEnd = false;
				break;
			}
			uids.add(friend);
		}
		JsonObject o = StandInServer.ok();
		o.add("users", Shapes.users(uids));
		o.addProperty("isEnd", isEnd);
		return o;
	}

	private static JsonObject notDoLikeFriends(Req req, Data.Account me) {
		Data.Footprint f = StandInServer.data.footprints.get(req.lng("msgID"));
		JsonArray arr = new JsonArray();
		for (Integer friend : StandInServer.data.friendsOf(me.uid)) {
			if (f == null || !f.likes.contains(friend)) {
				arr.add(friend);
			}
		}
		JsonObject o = StandInServer.ok();
		o.add("friendUidList", arr);
		return o;
	}

	/** "2" friends, "3" the caller blocks the target's messages, "4" the target is on his black list, "1" none. */
	private static JsonObject relationship(Req req, Data.Account me) {
		Data d = StandInServer.data;
		int target = req.integer("targetUid");
		String status = "1";
		if (d.areFriends(me.uid, target)) {
			status = "2";
		} else if (d.blackListOf(me.uid).containsKey(target)) {
			status = "4";
		} else if (d.blocksOf(me.uid).containsKey(target)) {
			status = "3";
		}
		JsonObject o = StandInServer.ok();
		o.addProperty("targetUid", target);
		o.addProperty("relationship", status);
		return o;
	}

	private static JsonArray noticeArray(Data.Account me, boolean answers, int count) {
		JsonArray arr = new JsonArray();
		for (Data.FriendNotice n : StandInServer.data.friendNotices.values()) {
			if (n.toUid != me.uid || n.received || n.answer != answers || arr.size() >= count) {
				continue;
			}
			JsonObject user = Shapes.user(n.fromUid);
			if (user == null) {
				continue;
			}
			JsonObject o = new JsonObject();
			o.addProperty("id", n.id);
			o.add("user", user);
			o.addProperty("reason", n.reason);
			o.addProperty("postTime", n.postTime);
			if (answers) {
				o.addProperty("isAccept", n.isAccept);
			}
			arr.add(o);
		}
		return arr;
	}

	/** The requests and answers not yet acknowledged with notify...NoticeReceived. */
	private static JsonObject notices(Req req, Data.Account me) {
		JsonObject o = StandInServer.ok();
		o.add("friend_request_notices", noticeArray(me, false, req.count()));
		o.add("friend_accept_notices", noticeArray(me, true, req.count()));
		return o;
	}

	private static JsonObject notices(Req req, Data.Account me, boolean answers) {
		JsonObject o = StandInServer.ok();
		o.add("notices", noticeArray(me, answers, req.count()));
		return o;
	}

	/** Friends of friends, by the number of friends they share with the caller. */
	private static JsonObject friendsOfFriends(Req req, Data.Account me) {
		Data d = StandInServer.data;
		Set<Long> excluding = new HashSet<Long>(req.longs("excludingUidList"));
		Map<Integer, Integer> shared = new LinkedHashMap<Integer, Integer>();
		for (Integer friend : d.friendsOf(me.uid)) {
			for (Integer other : d.friendsOf(friend)) {
				if (other != me.uid && !d.areFriends(me.uid, other) && !excluding.contains((long) other)) {
					shared.put(other, shared.getOrDefault(other, 0) + 1);
				}
			}
		}
		List<Map.Entry<Integer, Integer>> ranked = new ArrayList<Map.Entry<Integer, Integer>>(shared.entrySet());
		ranked.sort((a, b) -> b.getValue() - a.getValue());
		int limit = req.integer("queryNum") > 0 ? req.integer("queryNum") : req.count();
		JsonArray arr = new JsonArray();
		for (Map.Entry<Integer, Integer> e : ranked.subList(0, Math.min(limit, ranked.size()))) {
			JsonObject item = new JsonObject();
			item.add("user", Shapes.user(e.getKey()));
			item.addProperty("num", e.getValue());
			arr.add(item);
		}
		JsonObject o = StandInServer.ok();
		o.add("recommendFriendsOfFriendList", arr);
		o.addProperty("isEnd", ranked.size() <= limit);
		return o;
	}

	/** Users, not friends, who have visited zones the caller has visited, with those zones. */
	static JsonObject recommendStrangers(Req req, Data.Account me) {
		Data d = StandInServer.data;
		String gender = req.integer("gender") == 1 ? "male" : req.integer("gender") == 2 ? "female" : null;
		Map<Integer, JsonArray> met = new LinkedHashMap<Integer, JsonArray>();
		for (Data.Zone z : d.zones.values()) {
			if (!z.visits.containsKey(me.uid)) {
				continue;
			}
			for (Integer other : z.visits.keySet()) {
				Data.Account a = d.accounts.get(other);
				if (other == me.uid || a == null || d.areFriends(me.uid, other)
						|| (gender != null && !gender.equals(a.gender))) {
					continue;
				}
				JsonArray zones = met.get(other);
				if (zones == null) {
					zones = new JsonArray();
					met.put(other, zones);
				}
				JsonObject zone = new JsonObject();
				zone.addProperty("id", z.id);
				zone.addProperty("zoneName", z.name);
				zones.add(zone);
			}
		}
		JsonArray arr = new JsonArray();
		for (Map.Entry<Integer, JsonArray> e : met.entrySet()) {
			JsonObject item = new JsonObject();
			item.add("user", Shapes.user(e.getKey()));
			item.add("zones", e.getValue());
			arr.add(item);
		}
		JsonObject o = StandInServer.ok();
		o.add("recommendStrangerList", arr);
		return o;
	}

	/** Users, not friends, who have liked the caller's footprints, by how many. */
	static JsonObject recommendDoLike(Req req, Data.Account me) {
		Data d = StandInServer.data;
		Map<Integer, Integer> likes = new LinkedHashMap<Integer, Integer>();
		Map<Integer, Set<Long>> zones = new LinkedHashMap<Integer, Set<Long>>();
		for (Data.Footprint f : d.footprints.values()) {
			if (f.authorID != me.uid || f.deleted) {
				continue;
			}
			for (Integer liker : f.likes) {
				if (liker != me.uid && !d.areFriends(me.uid, liker)) {
					likes.put(liker, likes.getOrDefault(liker, 0) + 1);
					zones.computeIfAbsent(liker, k -> new HashSet<Long>()).add(f.zoneID);
				}
			}
		}
		JsonArray arr = new JsonArray();
		for (Map.Entry<Integer, Integer> e : likes.entrySet()) {
			JsonObject item = new JsonObject();
			item.add("user", Shapes.user(e.getKey()));
			item.addProperty("num", e.getValue());
			item.addProperty("area", zones.get(e.getKey()).size() * ZoneApi.ZONE_SIZE * ZoneApi.ZONE_SIZE);
			arr.add(item);
		}
		JsonObject o = StandInServer.ok();
		o.add("recommendDoLikePersonList", arr);
		return o;
	}
}
