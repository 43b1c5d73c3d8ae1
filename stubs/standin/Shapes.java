/*
 * Part of the stand-in server (see StandInServer): the JSON objects it answers with, in the shapes
 * the app's parsers read (service.json.UserJsonParser, ZoneJsonParser, FootprintJsonParser,
 * ZoneReplyJsonParser, OrganizationJsonParser, MessageJson, ...).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class Shapes {

	private Shapes() {
	}

	private static Data data() {
		return StandInServer.data;
	}

	static String nickname(int uid) {
		Data.Account a = data().accounts.get(uid);
		return a == null ? "" : a.nickname;
	}

	/** { id, nickname, gender, avatar, signature, email, phone, homepagePermission, regTime } */
	static JsonObject user(Data.Account a) {
		JsonObject o = new JsonObject();
		o.addProperty("id", a.uid);
		o.addProperty("nickname", a.nickname);
		o.addProperty("gender", a.gender);
		o.addProperty("avatar", a.avatar);
		o.addProperty("signature", a.signature);
		o.addProperty("email", a.email);
		o.addProperty("phone", a.phone);
		o.addProperty("homepagePermission", a.homepagePermission);
		o.addProperty("regTime", a.regTime);
		return o;
	}

	static JsonObject user(int uid) {
		Data.Account a = data().accounts.get(uid);
		return a == null ? null : user(a);
	}

	static JsonArray users(Iterable<Integer> uids) {
		JsonArray arr = new JsonArray();
		for (Integer uid : uids) {
			JsonObject u = user(uid);
			if (u != null) {
				arr.add(u);
			}
		}
		return arr;
	}

	/** The login and register reply's user keys, at the root of the reply. */
	static void loginFields(JsonObject o, Data.Account a) {
		o.addProperty("uid", a.uid);
		o.addProperty("userKey", a.userKey);
		o.addProperty("email", a.email);
		o.addProperty("phone", a.phone);
		o.addProperty("hasPassword", !a.password.isEmpty());
		o.addProperty("nickname", a.nickname);
		o.addProperty("gender", a.gender);
		o.addProperty("signature", a.signature);
		o.addProperty("avatar", a.avatar);
		o.addProperty("regTime", a.regTime);
		o.addProperty("homepagePermission", a.homepagePermission);
		JsonArray accounts = new JsonArray();
		for (Data.CommonAccount c : a.commonAccounts) {
			accounts.add(commonAccount(c));
		}
		o.add("commonAccount", accounts);
	}

	static JsonObject commonAccount(Data.CommonAccount c) {
		JsonObject o = new JsonObject();
		o.addProperty("uid", c.uid);
		o.addProperty("openID", c.openID);
		o.addProperty("accessToken", c.accessToken);
		o.addProperty("expiresIn", c.expiresIn);
		o.addProperty("account", c.account);
		o.addProperty("commonType", c.commonType);
		o.addProperty("postTime", c.postTime);
		return o;
	}

	/** { id, zoneName, description, iconUrl, namerID, namerName, postTime, x, y, longitude, ... } */
	static JsonObject zone(Data.Zone z) {
		JsonObject o = new JsonObject();
		o.addProperty("id", z.id);
		o.addProperty("zoneName", z.name);
		o.addProperty("description", z.description);
		o.addProperty("iconUrl", z.iconUrl);
		o.addProperty("namerID", z.namerID);
		o.addProperty("namerName", z.namerName);
		o.addProperty("postTime", z.postTime);
		o.addProperty("x", z.x);
		o.addProperty("y", z.y);
		o.addProperty("longitude", z.longitude);
		o.addProperty("latitude", z.latitude);
		o.addProperty("nation", z.nation);
		o.addProperty("province", z.province);
		o.addProperty("city", z.city);
		o.addProperty("district", z.district);
		o.addProperty("address", z.address);
		o.addProperty("closed", z.closed);
		o.addProperty("virtual", false);
		return o;
	}

	static JsonObject zone(long zoneID) {
		Data.Zone z = data().zones.get(zoneID);
		return z == null ? null : zone(z);
	}

	/** { id, sn, width, height, imageUrl, isGif } of an uploaded image. */
	static JsonObject image(long fileId, int sn) {
		Data.UploadedFile f = data().files.get(fileId);
		JsonObject o = new JsonObject();
		o.addProperty("id", fileId);
		o.addProperty("sn", sn);
		o.addProperty("width", f == null ? 0 : f.width);
		o.addProperty("height", f == null ? 0 : f.height);
		o.addProperty("imageUrl", StandInServer.fileUrl(fileId));
		o.addProperty("isGif", f != null && f.contentType != null && f.contentType.contains("gif"));
		return o;
	}

	/** { cover, coverWidth, coverHeight, video } of an uploaded video and its cover image. */
	static JsonObject video(long videoID) {
		Data.UploadedFile v = data().files.get(videoID);
		JsonObject o = new JsonObject();
		o.addProperty("video", StandInServer.fileUrl(videoID));
		if (v != null && v.coverID > 0) {
			Data.UploadedFile c = data().files.get(v.coverID);
			o.addProperty("cover", StandInServer.fileUrl(v.coverID));
			o.addProperty("coverWidth", c == null ? 0 : c.width);
			o.addProperty("coverHeight", c == null ? 0 : c.height);
		} else {
			o.addProperty("cover", "");
			o.addProperty("coverWidth", 0);
			o.addProperty("coverHeight", 0);
		}
		return o;
	}

	static int[] voteCounts(Data.Footprint f) {
		int left = 0;
		int right = 0;
		for (int v : f.votes.values()) {
			if (v < 0) {
				left++;
			} else if (v > 0) {
				right++;
			}
		}
		return new int[] {left, right};
	}

	static int myVote(Data.Footprint f, int viewer) {
		Integer v = f.votes.get(viewer);
		return v == null ? 0 : v;
	}

	static int replyCount(Data.Footprint f) {
		int n = 0;
		for (Data.Reply r : data().replies.values()) {
			if (r.rootMsgID == f.rootMsgID) {
				n++;
			}
		}
		return n;
	}

	/** How long a footprint stays in sight after it is posted: a day. */
	static final long FOOTPRINT_LIFE_MILLIS = 24L * 3600 * 1000;

	/** The milliseconds a footprint has left before it is gone, 0 once gone. */
	static long leftTime(Data.Footprint f) {
		return Math.max(0, f.postTime + FOOTPRINT_LIFE_MILLIS - data().now());
	}

	/** A footprint as FootprintJsonParser reads it; viewer decides "like" and "myVote". */
	static JsonObject footprint(Data.Footprint f, int viewer) {
		JsonObject o = new JsonObject();
		fillFootprint(o, f, viewer);
		return o;
	}

	static void fillFootprint(JsonObject o, Data.Footprint f, int viewer) {
		o.addProperty("id", f.id);
		o.addProperty("rootMsgID", f.rootMsgID);
		o.addProperty("replacedMsgID", f.replacedMsgID);
		o.addProperty("type", f.type);
		o.addProperty("postTime", f.postTime);
		o.addProperty("leftTime", leftTime(f));
		o.addProperty("text", f.text);
		JsonObject zone = zone(f.zoneID);
		if (zone != null) {
			o.add("zone", zone);
		}
		JsonObject author = user(f.authorID);
		if (author != null) {
			o.add("author", author);
		}
		JsonArray images = new JsonArray();
		int sn = 0;
		for (Long id : f.imageIDs) {
			images.add(image(id, sn++));
		}
		o.add("images", images);
		o.addProperty("imageCount", f.imageIDs.size());
		if (f.voiceID > 0) {
			Data.UploadedFile v = data().files.get(f.voiceID);
			JsonObject voice = new JsonObject();
			voice.addProperty("id", f.voiceID);
			voice.addProperty("voice", StandInServer.fileUrl(f.voiceID));
			voice.addProperty("timeLenInSecond", v == null ? 0 : v.timeLen);
			o.add("voice", voice);
		}
		if (f.leftImgID > 0 || f.rightImgID > 0) {
			int[] counts = voteCounts(f);
			JsonObject vote = new JsonObject();
			vote.addProperty("leftSupportedPeople", counts[0]);
			vote.addProperty("rightSupportedPeople", counts[1]);
			vote.addProperty("myVote", myVote(f, viewer));
			vote.add("leftImage", image(f.leftImgID, 0));
			vote.add("rightImage", image(f.rightImgID, 1));
			o.add("vote", vote);
		}
		if (f.songID > 0) {
			JsonObject music = new JsonObject();
			music.addProperty("songID", f.songID);
			music.addProperty("songName", f.songName);
			music.addProperty("singer", f.singer);
			music.addProperty("iconUrl", f.songIconUrl);
			o.add("music", music);
		}
		if (f.videoID > 0) {
			o.add("video", video(f.videoID));
		}
		Data.Organization org = data().organizations.get(f.orgID);
		if (org != null) {
			JsonObject orgJson = new JsonObject();
			orgJson.addProperty("id", org.id);
			orgJson.addProperty("name", org.name);
			o.add("org", orgJson);
		}
		o.addProperty("replyCount", replyCount(f));
		o.addProperty("likeCount", f.likes.size());
		o.addProperty("like", f.likes.contains(viewer));
		if (org != null) {
			Data.Member m = org.members.get(f.authorID);
			o.addProperty("posterDegree", m == null ? 0 : m.degree);
		}
		Data.Footprint replaced = data().footprints.get(f.replacedMsgID);
		if (replaced != null) {
			o.addProperty("replacedMsgAuthorID", replaced.authorID);
			o.addProperty("replacedMsgAuthorName", nickname(replaced.authorID));
		}
		o.addProperty("totalZoneCount", 1 + f.driftZoneIDs.size());
		o.addProperty("floatDistance", FootprintApi.floatDistance(f));
	}

	static JsonArray footprints(List<Data.Footprint> list, int viewer) {
		JsonArray arr = new JsonArray();
		for (Data.Footprint f : list) {
			arr.add(footprint(f, viewer));
		}
		return arr;
	}

	/** A reply as ZoneReplyJsonParser reads it: { id, author, content, type, toUid, toUserName } */
	static JsonObject reply(Data.Reply r) {
		JsonObject o = new JsonObject();
		o.addProperty("id", r.id);
		JsonObject author = user(r.authorID);
		if (author != null) {
			o.add("author", author);
		}
		o.addProperty("content", r.content);
		o.addProperty("type", r.type);
		o.addProperty("toUid", r.toUid);
		o.addProperty("toUserName", nickname(r.toUid));
		o.addProperty("msgID", r.msgID);
		o.addProperty("rootMsgID", r.rootMsgID);
		o.addProperty("postTime", r.postTime);
		return o;
	}

	/** An organization as OrganizationJsonParser reads it. */
	static JsonObject org(Data.Organization org) {
		JsonObject o = new JsonObject();
		o.addProperty("id", org.id);
		o.addProperty("name", org.name);
		o.addProperty("alias", "");
		o.addProperty("avatar", org.avatar);
		o.addProperty("color", "");
		o.addProperty("description", org.description);
		o.addProperty("userCount", org.members.size());
		o.addProperty("introVideoUrl", "");
		o.addProperty("newName", "");
		o.addProperty("distributionInternalPrompt", "");
		o.addProperty("distributionInternalUserCount", org.members.size());
		o.addProperty("distributionAbroadPrompt", "");
		o.addProperty("distributionAbroadUserCount", 0);
		return o;
	}

	static JsonArray orgs(Iterable<Data.Organization> orgs) {
		JsonArray arr = new JsonArray();
		for (Data.Organization o : orgs) {
			arr.add(org(o));
		}
		return arr;
	}

	/** A member of a hall, as OrgPostJsonParser reads it: { user, degree, anonymous }. */
	static JsonObject member(Data.Organization org, int uid) {
		JsonObject o = new JsonObject();
		JsonObject user = user(uid);
		if (user != null) {
			o.add("user", user);
		}
		Data.Member m = org == null ? null : org.members.get(uid);
		o.addProperty("degree", m == null ? 0 : m.degree);
		o.addProperty("anonymous", false);
		return o;
	}
}
