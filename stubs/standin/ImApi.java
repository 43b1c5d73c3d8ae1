/*
 * Part of the stand-in server (see StandInServer): short messages between users, /rivenAllInOne/im/....
 * A message waits for its receiver until he acknowledges it with notifyMessagesReceived.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ImApi {

	/** message types (ConversationAdapter) */
	static final int TYPE_TEXT = 1;
	static final int TYPE_VOICE = 2;
	static final int TYPE_IMAGE = 3;
	static final int TYPE_REPLY = 4;
	static final int TYPE_LIKE = 5;
	static final int TYPE_STICKER = 6;
	static final int TYPE_ORGANIZATION = 9; // an invitation into an organization (7 and 8: one founded)
	static final int TYPE_MUSIC = 10;
	static final int TYPE_VIDEO = 11;

	static final int ERR_HAS_BEEN_BLOCKED_OR_BLACKED = 69;
	static final int ERR_CAN_NOT_SEND_MSG_YOURSELF = 77;
	static final int ERR_IM_MESSAGE_INVALID = 604;
	static final int ERR_HAS_BLOCKED = 602;
	static final int ERR_HAS_NOT_BLOCKED = 605;

	private ImApi() {
	}

	static Object handle(Req req, String p) {
		Data d = StandInServer.data;
		if (p.equals("/im/downloadEmoji")) {
			// The server has no emoji packages.
			return new StandInServer.Raw(404, "text/plain", new byte[0]);
		}
		synchronized (d) {
			Data.Account me = StandInServer.session(req);
			if (me == null) {
				return StandInServer.notLogin();
			}
			switch (p) {
				case "/im/sendTxtImgVoi":
					return withSn(req, sendTxtImgVoi(req, me));
				case "/im/sendGifMessage":
					return withSn(req, sendSticker(req, me));
				case "/im/sendMusic":
					return withSn(req, sendMusic(req, me));
				case "/im/sendVideo":
					return withSn(req, sendVideo(req, me));
				case "/im/getMessagesV50":
					return getMessages(req, me);
				case "/im/getMessageBySmsIDV50":
					return messagesByID(req, me);
				case "/im/notifyMessagesReceived":
					for (Long id : req.longs("idList")) {
						Data.ShortMessage sm = d.messages.get(id);
						if (sm != null && sm.receiverID == me.uid) {
							sm.received = true;
						}
					}
					return StandInServer.ok();
				case "/im/getBlockedList":
					return blockedList(req, me);
				case "/im/blockUserMessage":
					if (d.blocksOf(me.uid).containsKey(req.integer("toUid"))) {
						return StandInServer.fail(ERR_HAS_BLOCKED, "already blocked");
					}
					d.blocksOf(me.uid).put(req.integer("toUid"), d.now());
					return StandInServer.ok();
				case "/im/unBlockUserMessage":
					if (d.blocksOf(me.uid).remove(req.integer("toUid")) == null) {
						return StandInServer.fail(ERR_HAS_NOT_BLOCKED, "not blocked");
					}
					return StandInServer.ok();
				default:
					return null;
			}
		}
	}

	/** A send's answer, refused too, echoes the request's sn: the app finds its pending message by it. */
	private static JsonObject withSn(Req req, JsonObject answer) {
		answer.addProperty("sn", req.lng("sn"));
		return answer;
	}

	/** A new message from sender to receiver, waiting for the receiver. */
	static Data.ShortMessage newMessage(int sender, int receiver, int type) {
		Data d = StandInServer.data;
		Data.ShortMessage sm = new Data.ShortMessage();
		sm.id = d.newId();
		sm.type = type;
		sm.senderID = sender;
		sm.receiverID = receiver;
		sm.postTime = d.now();
		d.messages.put(sm.id, sm);
		PushApi.push(receiver, sm);
		return sm;
	}

	/** null when me may send to toUid (a stranger too: a stranger's home page offers "send message"), else the failure to answer with. */
	private static JsonObject refusal(Data.Account me, int toUid) {
		Data d = StandInServer.data;
		if (toUid == me.uid) {
			return StandInServer.fail(ERR_CAN_NOT_SEND_MSG_YOURSELF, "a message to oneself");
		}
		if (!d.accounts.containsKey(toUid)) {
			return StandInServer.fail(StandInServer.ERR_INVALID_PARAMETER, "no such user");
		}
		if (d.blackListOf(toUid).containsKey(me.uid) || d.blocksOf(toUid).containsKey(me.uid)) {
			return StandInServer.fail(ERR_HAS_BEEN_BLOCKED_OR_BLACKED, "the receiver does not take your messages");
		}
		return null;
	}

	private static JsonObject sent(Req req, Data.ShortMessage sm) {
		JsonObject o = StandInServer.ok();
		o.addProperty("smsID", sm.id);
		o.addProperty("postTime", sm.postTime);
		return o;
	}

	private static JsonObject sendTxtImgVoi(Req req, Data.Account me) {
		Data d = StandInServer.data;
		int to = req.integer("toUid");
		JsonObject refused = refusal(me, to);
		if (refused != null) {
			return refused;
		}
		long imageID = req.lng("imageID");
		long voiceID = req.lng("voiceID");
		Data.UploadedFile image = d.files.get(imageID);
		Data.UploadedFile voice = d.files.get(voiceID);
		if ((imageID > 0 && image == null) || (voiceID > 0 && voice == null)
				|| (imageID <= 0 && voiceID <= 0 && req.str("text").isEmpty())) {
			return StandInServer.fail(ERR_IM_MESSAGE_INVALID, "an empty message");
		}
		Data.ShortMessage sm;
		if (image != null) {
			sm = newMessage(me.uid, to, TYPE_IMAGE);
			sm.url = StandInServer.fileUrl(imageID);
			sm.message = sm.url;
			sm.width = image.width;
			sm.height = image.height;
			sm.isGif = image.contentType != null && image.contentType.contains("gif");
		} else if (voice != null) {
			sm = newMessage(me.uid, to, TYPE_VOICE);
			sm.url = StandInServer.fileUrl(voiceID);
			sm.message = sm.url;
			sm.voiceTimeLen = voice.timeLen;
		} else {
			sm = newMessage(me.uid, to, TYPE_TEXT);
			sm.message = req.str("text");
		}
		JsonObject o = sent(req, sm);
		o.addProperty("message", sm.message);
		o.addProperty("isGif", sm.isGif);
		o.addProperty("imageWidth", sm.width);
		o.addProperty("imageHeight", sm.height);
		o.addProperty("voiceTimeLen", sm.voiceTimeLen);
		return o;
	}

	private static JsonObject sendSticker(Req req, Data.Account me) {
		int to = req.integer("toUid");
		JsonObject refused = refusal(me, to);
		if (refused != null) {
			return refused;
		}
		Data.ShortMessage sm = newMessage(me.uid, to, TYPE_STICKER);
		sm.gifParentID = req.str("gifParentID");
		sm.gifSubID = req.str("gifSubID");
		sm.isGif = true;
		sm.message = sm.gifParentID + "/" + sm.gifSubID;
		JsonObject o = sent(req, sm);
		o.addProperty("message", sm.message);
		return o;
	}

	private static JsonObject sendMusic(Req req, Data.Account me) {
		int to = req.integer("toUid");
		JsonObject refused = refusal(me, to);
		if (refused != null) {
			return refused;
		}
		Data.ShortMessage sm = newMessage(me.uid, to, TYPE_MUSIC);
		sm.songID = req.lng("songID");
		sm.songName = req.str("songName");
		sm.singer = req.str("singer");
		sm.songIconUrl = req.str("iconUrl");
		sm.message = sm.songName;
		JsonObject o = sent(req, sm);
		o.addProperty("message", sm.message);
		o.add("songMsg", song(sm));
		return o;
	}

	private static JsonObject sendVideo(Req req, Data.Account me) {
		Data d = StandInServer.data;
		int to = req.integer("toUid");
		JsonObject refused = refusal(me, to);
		if (refused != null) {
			return refused;
		}
		long videoID = req.lng("videoID");
		if (!d.files.containsKey(videoID)) {
			return StandInServer.fail(ERR_IM_MESSAGE_INVALID, "no such video");
		}
		Data.ShortMessage sm = newMessage(me.uid, to, TYPE_VIDEO);
		sm.videoID = videoID;
		sm.url = StandInServer.fileUrl(videoID);
		sm.message = sm.url;
		JsonObject o = sent(req, sm);
		o.add("videoMsg", video(sm));
		return o;
	}

	static JsonObject song(Data.ShortMessage sm) {
		JsonObject o = new JsonObject();
		o.addProperty("smsID", sm.id);
		o.addProperty("songID", sm.songID);
		o.addProperty("songName", sm.songName);
		o.addProperty("singer", sm.singer);
		o.addProperty("iconUrl", sm.songIconUrl);
		return o;
	}

	private static JsonObject video(Data.ShortMessage sm) {
		JsonObject o = Shapes.video(sm.videoID);
		o.addProperty("smsID", sm.id);
		return o;
	}

	/** A short message as MessageJson reads it. */
	private static JsonObject shortMessage(Data.ShortMessage sm) {
		JsonObject o = new JsonObject();
		o.addProperty("id", sm.id);
		o.addProperty("type", sm.type);
		o.addProperty("message", sm.message);
		o.addProperty("senderID", sm.senderID);
		o.addProperty("receiverID", sm.receiverID);
		o.addProperty("postTime", sm.postTime);
		if (sm.url != null) {
			o.addProperty("url", sm.url);
		}
		o.addProperty("imageWidth", sm.width);
		o.addProperty("imageHeight", sm.height);
		o.addProperty("voiceTimeLen", sm.voiceTimeLen);
		if (sm.gifParentID != null) {
			o.addProperty("gifParentID", sm.gifParentID);
			o.addProperty("gifSubID", sm.gifSubID);
		}
		o.addProperty("isGif", sm.isGif);
		return o;
	}

	/** A footprint in the IM shape: the footprint, its texts, images, voices, music, video and vote. */
	private static void addFootprint(JsonObject root, Data.Footprint f, Data.Account me) {
		Data d = StandInServer.data;
		JsonObject o = new JsonObject();
		o.addProperty("id", f.id);
		o.addProperty("rootMsgID", f.rootMsgID);
		o.addProperty("zoneID", f.zoneID);
		o.addProperty("fatherZoneID", f.zoneID);
		o.addProperty("rootZoneID", f.zoneID);
		o.addProperty("authorID", f.authorID);
		o.addProperty("type", f.type);
		Data.Footprint replaced = d.footprints.get(f.replacedMsgID);
		if (replaced != null) {
			o.addProperty("replacedMsgAuthorID", replaced.authorID);
		}
		o.addProperty("postTime", f.postTime);
		o.addProperty("passedTime", d.now() - f.postTime);
		o.addProperty("leftTime", Shapes.leftTime(f));
		o.addProperty("textCount", f.text.isEmpty() ? 0 : 1);
		o.addProperty("voiceCount", f.voiceID > 0 ? 1 : 0);
		o.addProperty("imageCount", f.imageIDs.size());
		root.getAsJsonArray("messages").add(o);
		if (!f.text.isEmpty()) {
			JsonObject t = new JsonObject();
			t.addProperty("id", f.id);
			t.addProperty("rootMsgID", f.rootMsgID);
			t.addProperty("sn", 0);
			t.addProperty("content", f.text);
			root.getAsJsonArray("texts").add(t);
		}
		int sn = 0;
		for (Long img : f.imageIDs) {
			JsonObject i = Shapes.image(img, sn++);
			i.addProperty("rootMsgID", f.rootMsgID);
			root.getAsJsonArray("images").add(i);
		}
		if (f.voiceID > 0) {
			Data.UploadedFile v = d.files.get(f.voiceID);
			JsonObject voice = new JsonObject();
			voice.addProperty("id", f.voiceID);
			voice.addProperty("rootMsgID", f.rootMsgID);
			voice.addProperty("sn", 0);
			voice.addProperty("timeLenInSecond", v == null ? 0 : v.timeLen);
			voice.addProperty("voice", StandInServer.fileUrl(f.voiceID));
			root.getAsJsonArray("voices").add(voice);
		}
		if (f.songID > 0) {
			JsonObject m = new JsonObject();
			m.addProperty("rootMsgID", f.rootMsgID);
			m.addProperty("songID", f.songID);
			m.addProperty("songName", f.songName);
			m.addProperty("singer", f.singer);
			m.addProperty("iconUrl", f.songIconUrl);
			root.getAsJsonArray("msgSongs").add(m);
		}
		if (f.videoID > 0) {
			JsonObject v = Shapes.video(f.videoID);
			v.addProperty("rootMsgID", f.rootMsgID);
			root.getAsJsonArray("msgVideos").add(v);
		}
		if (f.leftImgID > 0) {
			int[] counts = Shapes.voteCounts(f);
			JsonObject v = new JsonObject();
			v.addProperty("rootMsgID", f.rootMsgID);
			v.addProperty("leftPicID", f.leftImgID);
			v.addProperty("rightPicID", f.rightImgID);
			v.addProperty("leftSupportedPeople", counts[0]);
			v.addProperty("rightSupportedPeople", counts[1]);
			v.addProperty("myVote", Shapes.myVote(f, me.uid));
			root.getAsJsonArray("msgVotes").add(v);
			root.getAsJsonArray("images").add(withRoot(Shapes.image(f.leftImgID, 0), f.rootMsgID));
			root.getAsJsonArray("images").add(withRoot(Shapes.image(f.rightImgID, 1), f.rootMsgID));
		}
		if (f.likes.contains(me.uid)) {
			root.getAsJsonArray("myLike").add(f.id);
		}
	}

	private static JsonObject withRoot(JsonObject image, long rootMsgID) {
		image.addProperty("rootMsgID", rootMsgID);
		return image;
	}

	/** The answer carrying the given messages with everything they refer to. */
	private static JsonObject withMessages(List<Data.ShortMessage> list, Data.Account me) {
		Data d = StandInServer.data;
		JsonObject o = StandInServer.ok();
		for (String key : new String[] {"short_messages", "users", "messages", "images", "texts", "voices",
				"msgSongs", "msgVideos", "msgVotes", "myLike", "replies", "sms_2_vlr_message", "smsSongs",
				"smsVideos", "orgs"}) {
			o.add(key, new JsonArray());
		}
		JsonObject sms2Replies = new JsonObject();
		Set<Integer> uids = new LinkedHashSet<Integer>();
		Set<Long> footprints = new HashSet<Long>();
		for (Data.ShortMessage sm : list) {
			o.getAsJsonArray("short_messages").add(shortMessage(sm));
			uids.add(sm.senderID);
			uids.add(sm.receiverID);
			if (sm.footprintID > 0) {
				Data.Footprint f = d.footprints.get(sm.footprintID);
				if (f != null) {
					JsonObject link = new JsonObject();
					link.addProperty("smsID", sm.id);
					link.addProperty("msgID", f.id);
					o.getAsJsonArray("sms_2_vlr_message").add(link);
					if (footprints.add(f.id)) {
						addFootprint(o, f, me);
						uids.add(f.authorID);
					}
				}
			}
			if (!sm.replyIDs.isEmpty()) {
				JsonArray ids = new JsonArray();
				for (Long replyID : sm.replyIDs) {
					ids.add(replyID);
					Data.Reply r = d.replies.get(replyID);
					if (r != null) {
						JsonObject c = new JsonObject();
						c.addProperty("id", r.id);
						c.addProperty("msgID", r.msgID);
						c.addProperty("rootMsgID", r.rootMsgID);
						c.addProperty("type", r.type);
						c.addProperty("authorID", r.authorID);
						c.addProperty("toUid", r.toUid);
						c.addProperty("content", r.content);
						c.addProperty("postTime", r.postTime);
						c.addProperty("toUserName", Shapes.nickname(r.toUid));
						o.getAsJsonArray("replies").add(c);
					}
				}
				sms2Replies.add(String.valueOf(sm.id), ids);
			}
			if (sm.type == TYPE_MUSIC) {
				o.getAsJsonArray("smsSongs").add(song(sm));
			}
			if (sm.type == TYPE_VIDEO) {
				o.getAsJsonArray("smsVideos").add(video(sm));
			}
			if (sm.type == TYPE_ORGANIZATION) {
				Data.Organization org = d.organizations.get(sm.orgID);
				if (org != null) {
					JsonObject inv = new JsonObject();
					inv.addProperty("smsID", sm.id);
					inv.addProperty("orgID", org.id);
					inv.addProperty("orgName", org.name);
					inv.addProperty("orgAvatar", org.avatar);
					o.getAsJsonArray("orgs").add(inv);
				}
			}
		}
		o.add("sms2Replies", sms2Replies);
		o.add("users", Shapes.users(uids));
		return o;
	}

	/** The messages waiting for the caller (from senderID only, when given), oldest first. */
	private static JsonObject getMessages(Req req, Data.Account me) {
		List<Data.ShortMessage> waiting = new ArrayList<Data.ShortMessage>();
		boolean isEnd = true;
		for (Data.ShortMessage sm : StandInServer.data.messages.values()) {
			if (sm.receiverID != me.uid || sm.received) {
				continue;
			}
			if (req.integer("senderID") > 0 && sm.senderID != req.integer("senderID")) {
				continue;
			}
			if (waiting.size() == req.count()) {
				isEnd = false;
				break;
			}
			waiting.add(sm);
		}
		JsonObject o = withMessages(waiting, me);
		o.addProperty("isEnd", isEnd);
		return o;
	}

	/** Messages the caller sent or received, by id. */
	private static JsonObject messagesByID(Req req, Data.Account me) {
		List<Data.ShortMessage> list = new ArrayList<Data.ShortMessage>();
		for (Long id : req.longs("smsIDs")) {
			Data.ShortMessage sm = StandInServer.data.messages.get(id);
			if (sm != null && (sm.senderID == me.uid || sm.receiverID == me.uid)) {
				list.add(sm);
			}
		}
		JsonObject o = withMessages(list, me);
		o.addProperty("isEnd", true);
		return o;
	}

	private static JsonObject blockedList(Req req, Data.Account me) {
		Set<Long> excluding = new HashSet<Long>(req.longs("excludingUidList"));
		List<Integer> uids = new ArrayList<Integer>();
		boolean isEnd = true;
		for (Map.Entry<Integer, Long> e : StandInServer.data.blocksOf(me.uid).entrySet()) {
			if (excluding.contains((long) e.getKey())) {
				continue;
			}
			if (uids.size() == req.count()) {
				isEnd = false;
				break;
			}
			uids.add(e.getKey());
		}
		JsonObject o = StandInServer.ok();
		o.add("users", Shapes.users(uids));
		o.addProperty("isEnd", isEnd);
		return o;
	}
}
