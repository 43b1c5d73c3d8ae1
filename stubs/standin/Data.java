/*
 * Part of the stand-in server (see StandInServer): everything the app has sent, in memory. All
 * access goes through StandInServer.data under its own lock (the handlers synchronize on it).
 */
package standin;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Data {

	static final class Account {
		int uid;
		String email = "";
		String phone = "";
		String password = "";
		String nickname = "";
		String gender = "male";
		String avatar = "";
		String signature = "";
		String homepagePermission = "all";
		final Map<String, String> detailPermissions = new HashMap<String, String>();
		long regTime;
		String userKey;
		String pushClientID = "";
		int versioncode;
		String osType = "";
		String imTypeList = "";
		final List<CommonAccount> commonAccounts = new ArrayList<CommonAccount>();
	}

	static final class CommonAccount {
		int uid;
		String commonType;
		String openID;
		String accessToken;
		String expiresIn;
		String account;
		long postTime;
	}

	static final class UploadedFile {
		long id;
		int uid;
		String kind; // image, voice, video
		String fileName;
		String contentType;
		byte[] bytes;
		int width;
		int height;
		int timeLen;
		long coverID;
		long postTime;
	}

	static final class Zone {
		long id;
		String name = "";
		String description = "";
		String iconUrl = "";
		int namerID;
		String namerName = "";
		long postTime;
		long x;
		long y;
		double longitude;
		double latitude;
		String nation = "";
		String province = "";
		String city = "";
		String district = "";
		String address = "";
		boolean closed;
		/** uid -> last time that user entered the zone */
		final LinkedHashMap<Integer, Long> visits = new LinkedHashMap<Integer, Long>();
		final List<ZoneHistory> history = new ArrayList<ZoneHistory>();
	}

	static final class ZoneHistory {
		long id;
		String zoneName;
		String zoneDesc;
		String userName;
		int operateType; // 1 named, 2 renamed, 3 reactivated, 4 expired
		long postTime;
	}

	static final class Footprint {
		long id;
		long rootMsgID;
		long zoneID;
		long orgID;
		int authorID;
		int type;
		String text = "";
		final List<Long> imageIDs = new ArrayList<Long>();
		long voiceID;
		long leftImgID;
		long rightImgID;
		/** uid -> -1 (left) or 1 (right) */
		final Map<Integer, Integer> votes = new HashMap<Integer, Integer>();
		long songID;
		String songName = "";
		String singer = "";
		String songIconUrl = "";
		long videoID;
		long postTime;
		long replacedMsgID;
		String replaceNote = "";
		long replacedBy;
		boolean deleted;
		final Set<Integer> likes = new HashSet<Integer>();
		/** uid -> when he liked it */
		final Map<Integer, Long> likeTimes = new HashMap<Integer, Long>();
		final List<Long> driftZoneIDs = new ArrayList<Long>();
	}

	static final class Reply {
		long id;
		long msgID;
		long rootMsgID;
		int authorID;
		String content = "";
		int type;
		int toUid;
		long postTime;
	}

	static final class FriendNotice {
		long id;
		/** the user the notice goes to */
		int toUid;
		/** the user it is about (who asked, or who answered) */
		int fromUid;
		String reason = "";
		boolean isAccept;
		boolean answer; // false: a request, true: an answer to one
		long postTime;
		boolean received;
	}

	static final class ShortMessage {
		long id;
		int type;
		int senderID;
		int receiverID;
		String message = "";
		String url;
		int width;
		int height;
		int voiceTimeLen;
		String gifParentID;
		String gifSubID;
		boolean isGif;
		long postTime;
		boolean received;
		long footprintID; // 4 (reply) and 5 (like invite)
		final List<Long> replyIDs = new ArrayList<Long>();
		long songID;
		String songName;
		String singer;
		String songIconUrl;
		long videoID;
		long orgID;
	}

	static final class Organization {
		long id;
		String name = "";
		String description = "";
		String avatar = "";
		long postTime;
		int founderUid;
		/** uid -> member */
		final LinkedHashMap<Integer, Member> members = new LinkedHashMap<Integer, Member>();
		String announcement;
		int announcementPoster;
		long announcementTime;
	}

	static final class Member {
		int uid;
		long joinTime;
		int degree; // 0 member, 1 to 3 the administrator seats (the founder takes 1)
		/** when he last read the organization's notices */
		long noticeReadTime;
	}

	static final class ApplyOrganization {
		long id;
		String name = "";
		String description = "";
		String avatar = "";
		int authorUid;
		final Set<Integer> supporters = new HashSet<Integer>();
		long postTime;
		long updateTime;
		long orgID;
	}

	static final class Thread {
		long id;
		long orgID;
		int authorUid;
		String content = "";
		long postTime;
		boolean top;
		boolean deleted;
		/** uid -> 1 (like) or -1 (dislike) */
		final Map<Integer, Integer> behaviors = new HashMap<Integer, Integer>();
	}

	static final class ThreadReply {
		long id;
		long threadID;
		int authorUid;
		int toUid;
		String text = "";
		long postTime;
		boolean deleted;
	}

	static final class OrgNotice {
		long id;
		long orgID;
		int toUid;
		int type; // 1 new thread, 2 replies, 3 degree
		long threadID;
		String text;
		int degree;
		long msgTime;
	}

	static final class Report {
		long id;
		int uid;
		String type;
		long targetID;
		String reason;
		long postTime;
	}

	private long nextId = 1;
	private long lastTime;

	final Map<Integer, Account> accounts = new LinkedHashMap<Integer, Account>();
	final Map<String, String> captchas = new HashMap<String, String>();
	final Map<Long, UploadedFile> files = new HashMap<Long, UploadedFile>();
	final Map<Long, Zone> zones = new LinkedHashMap<Long, Zone>();
	final Map<Long, Footprint> footprints = new LinkedHashMap<Long, Footprint>();
	final Map<Long, Reply> replies = new LinkedHashMap<Long, Reply>();
	final Set<String> friendships = new HashSet<String>();
	final Map<Long, FriendNotice> friendNotices = new LinkedHashMap<Long, FriendNotice>();
	/** uid -> the uids on his black list, in the order added */
	final Map<Integer, LinkedHashMap<Integer, Long>> blackLists = new HashMap<Integer, LinkedHashMap<Integer, Long>>();
	/** uid -> the uids whose messages he blocks */
	final Map<Integer, LinkedHashMap<Integer, Long>> blocks = new HashMap<Integer, LinkedHashMap<Integer, Long>>();
	final Map<Long, ShortMessage> messages = new LinkedHashMap<Long, ShortMessage>();
	final Map<Long, Organization> organizations = new LinkedHashMap<Long, Organization>();
	final Map<Long, ApplyOrganization> applyOrganizations = new LinkedHashMap<Long, ApplyOrganization>();
	final Map<Long, Thread> threads = new LinkedHashMap<Long, Thread>();
	final Map<Long, ThreadReply> threadReplies = new LinkedHashMap<Long, ThreadReply>();
	final Map<Long, OrgNotice> orgNotices = new LinkedHashMap<Long, OrgNotice>();
	final List<Report> reports = new ArrayList<Report>();
	final List<String> feedbacks = new ArrayList<String>();
	/** The newer version the server's operator published, or null (MaintenanceApi.publishVersion). */
	MaintenanceApi.Release release;
	final Map<String, Long> musicTokens = new HashMap<String, Long>();
	/** a phone's push client id -> what waits to be pushed to it (PushApi) */
	final Map<String, ArrayDeque<Object>> pushQueues = new HashMap<String, ArrayDeque<Object>>();

	synchronized void clear() {
		nextId = 1;
		accounts.clear();
		captchas.clear();
		files.clear();
		zones.clear();
		footprints.clear();
		replies.clear();
		friendships.clear();
		friendNotices.clear();
		blackLists.clear();
		blocks.clear();
		messages.clear();
		organizations.clear();
		applyOrganizations.clear();
		threads.clear();
		threadReplies.clear();
		orgNotices.clear();
		reports.clear();
		feedbacks.clear();
		release = null;
		musicTokens.clear();
		pushQueues.clear();
		notifyAll();
	}

	/** A new id, unique across every kind of thing the server keeps. */
	synchronized long newId() {
		return nextId++;
	}

	/** Now in epoch milliseconds, strictly increasing so that times order like ids. */
	synchronized long now() {
		long t = System.currentTimeMillis();
		if (t <= lastTime) {
			t = lastTime + 1;
		}
		lastTime = t;
		return t;
	}

	// ---- relations ----

	private static String pair(int a, int b) {
		return Math.min(a, b) + ":" + Math.max(a, b);
	}

	boolean areFriends(int a, int b) {
		return friendships.contains(pair(a, b));
	}

	void addFriends(int a, int b) {
		friendships.add(pair(a, b));
	}

	void removeFriends(int a, int b) {
		friendships.remove(pair(a, b));
	}

	List<Integer> friendsOf(int uid) {
		List<Integer> out = new ArrayList<Integer>();
		for (Integer other : accounts.keySet()) {
			if (other != uid && areFriends(uid, other)) {
				out.add(other);
			}
		}
		return out;
	}

	LinkedHashMap<Integer, Long> blackListOf(int uid) {
		LinkedHashMap<Integer, Long> l = blackLists.get(uid);
		if (l == null) {
			l = new LinkedHashMap<Integer, Long>();
			blackLists.put(uid, l);
		}
		return l;
	}

	LinkedHashMap<Integer, Long> blocksOf(int uid) {
		LinkedHashMap<Integer, Long> l = blocks.get(uid);
		if (l == null) {
			l = new LinkedHashMap<Integer, Long>();
			blocks.put(uid, l);
		}
		return l;
	}

	/** The organizations uid is a member of, oldest membership first. */
	List<Organization> orgsOf(int uid) {
		List<Organization> out = new ArrayList<Organization>();
		for (Organization o : organizations.values()) {
			if (o.members.containsKey(uid)) {
				out.add(o);
			}
		}
		return out;
	}

	Account byEmail(String email) {
		for (Account a : accounts.values()) {
			if (!email.isEmpty() && email.equalsIgnoreCase(a.email)) {
				return a;
			}
		}
		return null;
	}

	Account byPhone(String phone) {
		for (Account a : accounts.values()) {
			if (!phone.isEmpty() && phone.equals(a.phone)) {
				return a;
			}
		}
		return null;
	}

	Account byCommonAccount(String commonType, String openID) {
		for (Account a : accounts.values()) {
			for (CommonAccount c : a.commonAccounts) {
				if (c.commonType.equals(commonType) && c.openID.equals(openID)) {
					return a;
				}
			}
		}
		return null;
	}
}
