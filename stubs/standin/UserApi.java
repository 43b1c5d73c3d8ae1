/*
 * Part of the stand-in server (see StandInServer): accounts and users, /rivenAllInOne/user/... and
 * /rivenAllInOne/password/....
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class UserApi {

	static final int ERR_REG_EMAIL_EXIST = 51;
	static final int ERR_REG_NICKNAME_EXIST = 52;
	static final int ERR_REG_PHONE_EXIST = 53;
	static final int ERR_REG_COMMON_ACCOUNT_EXIST = 54;
	static final int ERR_LOGIN_EMAIL_NOT_EXIST = 55;
	static final int ERR_LOGIN_PHONE_NOT_EXIST = 56;
	static final int ERR_LOGIN_WRONG_PASSWORD = 57;
	static final int ERR_LOGIN_COMMON_ACCOUNT_NOT_REG = 58;
	static final int ERR_BIND_PHONE_EXIST = 61;
	static final int ERR_BIND_COMMON_ACCOUNT_EXIST = 62;
	static final int ERR_CAPTCHA_NOT_MATCH = 63;
	static final int ERR_HOMEPAGE_FEED_ALL_NOT_ALLOWED = 70;
	static final int ERR_HOMEPAGE_FEED_FOR_FRIENDS_ALLOWED = 71;

	private UserApi() {
	}

	static Object handle(Req req, String p) {
		Data d = StandInServer.data;
		synchronized (d) {
			switch (p) {
				case "/user/v_4_2_0/loginByEmail":
					return login(req, d.byEmail(req.str("email")), ERR_LOGIN_EMAIL_NOT_EXIST);
				case "/user/v_4_2_0/loginByPhone":
					return login(req, d.byPhone(req.str("phone")), ERR_LOGIN_PHONE_NOT_EXIST);
				case "/user/v_4_2_0/loginByCommonAccount":
					return loginByCommonAccount(req);
				case "/user/registerByEmailWithMarket":
					return register(req, req.str("email"), "");
				case "/user/registerByPhoneWithMarket":
					return register(req, "", req.str("phone"));
				case "/user/registerByCommonAccountWithMarket":
					return registerByCommonAccount(req);
				case "/user/getCaptcha":
					return getCaptcha(req);
				case "/user/checkCaptcha":
					return checkCaptcha(req);
				case "/password/resetPasswordByEmail":
					return d.byEmail(req.str("email")) == null
							? StandInServer.fail(ERR_LOGIN_EMAIL_NOT_EXIST, "no account with this email")
							: StandInServer.ok();
				case "/password/resetPasswordByPhone":
					return resetPasswordByPhone(req);
				default:
					break;
			}
			Data.Account me = StandInServer.session(req);
			if (me == null) {
				return StandInServer.notLogin();
			}
			switch (p) {
				case "/password/modifyPassword":
					return modifyPassword(req, me);
				case "/user/bindPhone":
					return bindPhone(req, me);
				case "/user/bindCommonAccount":
					return bindCommonAccount(req, me);
				case "/user/checkPhoneReg":
					return checkPhoneReg(req);
				case "/user/checkCommonAccountReg":
					return checkCommonAccountReg(req);
				case "/user/setUserAvatarV40":
					return setAvatar(req, me);
				case "/user/modifyHomepagePermission":
					me.homepagePermission = req.str("homepagePermission");
					JsonObject perm = StandInServer.ok();
					perm.addProperty("uid", me.uid);
					perm.addProperty("homepagePermission", me.homepagePermission);
					return perm;
				case "/user/modifyDetailPermission":
					me.detailPermissions.put(req.str("type"), req.str("action"));
					JsonObject detail = StandInServer.ok();
					detail.addProperty("sn", req.lng("sn"));
					return detail;
				case "/user/bindPushClientID":
					me.pushClientID = req.str("clientID");
					return StandInServer.ok();
				case "/user/blockedAndReportUser":
					return blockAndReport(req, me);
				case "/user/uploadUserVersion":
					me.versioncode = req.integer("versioncode");
					me.osType = req.str("osType");
					me.imTypeList = req.str("imTypeList");
					return StandInServer.ok();
				case "/user/queryUserVersion":
					return queryUserVersion(req);
				case "/user/queryUser":
					return queryUser(req);
				case "/user/searchUser":
					return searchUser(req, me);
				case "/user/queryUserPictureWall":
					return pictureWall(req);
				case "/user/v_4_2_0/queryUserHistory":
					return userHistory(req, me);
				default:
					return null;
			}
		}
	}

	private static JsonObject signedIn(Data.Account a) {
		a.userKey = UUID.randomUUID().toString().replace("-", "");
		JsonObject o = StandInServer.ok();
		Shapes.loginFields(o, a);
		return o;
	}

	private static JsonObject login(Req req, Data.Account a, int notExist) {
		if (a == null) {
			return StandInServer.fail(notExist, "no such account");
		}
		if (!a.password.equals(req.str("password"))) {
			return StandInServer.fail(ERR_LOGIN_WRONG_PASSWORD, "wrong password");
		}
		return signedIn(a);
	}

	private static Data.CommonAccount commonAccountFrom(Req req, int uid) {
		Data.CommonAccount c = new Data.CommonAccount();
		c.uid = uid;
		c.commonType = req.str("commonType");
		c.openID = req.str("openID");
		c.accessToken = req.str("accessToken");
		c.expiresIn = req.str("expiresIn");
		c.account = req.str("account");
		c.postTime = StandInServer.data.now();
		return c;
	}

	/** A third-party account signs in; one not yet registered is refused with 58 (the app then asks for a nickname). */
	private static JsonObject loginByCommonAccount(Req req) {
		Data d = StandInServer.data;
		if (!req.has("openID") || !req.has("commonType")) {
			return StandInServer.fail(StandInServer.ERR_INVALID_PARAMETER, "openID and commonType are needed");
		}
		Data.Account a = d.byCommonAccount(req.str("commonType"), req.str("openID"));
		if (a == null) {
			return StandInServer.fail(ERR_LOGIN_COMMON_ACCOUNT_NOT_REG, "this account is not registered");
		}
		for (Data.CommonAccount c : a.commonAccounts) {
			if (c.commonType.equals(req.str("commonType"))) {
				c.accessToken = req.str("accessToken");
				c.expiresIn = req.str("expiresIn");
			}
		}
		return signedIn(a);
	}

	/** A third-party account's sign-up: a new Kelu account with the nickname, gender and avatar given. */
	private static JsonObject registerByCommonAccount(Req req) {
		Data d = StandInServer.data;
		if (!req.has("openID") || !req.has("commonType")) {
			return StandInServer.fail(StandInServer.ERR_INVALID_PARAMETER, "openID and commonType are needed");
		}
		if (d.byCommonAccount(req.str("commonType"), req.str("openID")) != null) {
			return StandInServer.fail(ERR_REG_COMMON_ACCOUNT_EXIST, "this account is registered");
		}
		String nickname = req.str("nickname");
		for (Data.Account other : d.accounts.values()) {
			if (!nickname.isEmpty() && nickname.equals(other.nickname)) {
				return StandInServer.fail(ERR_REG_NICKNAME_EXIST, "this nickname is taken");
			}
		}
		Data.Account a = newAccount(nickname, req.str("gender"));
		a.avatar = req.str("avatarLargeUrl").isEmpty() ? req.str("avatarUrl") : req.str("avatarLargeUrl");
		a.commonAccounts.add(commonAccountFrom(req, a.uid));
		return signedIn(a);
	}

	private static Data.Account newAccount(String nickname, String gender) {
		Data d = StandInServer.data;
		Data.Account a = new Data.Account();
		// Users' uids lie above 100000: the app keeps the low ones for its own service accounts (uid 1
		// gets no friendship or homepage, and no peer version check is made below 100001).
		a.uid = 100000 + (int) d.newId();
		a.nickname = nickname;
		a.gender = "2".equals(gender) || "female".equalsIgnoreCase(gender) ? "female" : "male";
		a.regTime = d.now();
		d.accounts.put(a.uid, a);
		return a;
	}

	private static JsonObject register(Req req, String email, String phone) {
		Data d = StandInServer.data;
		if (!email.isEmpty() && d.byEmail(email) != null) {
			return StandInServer.fail(ERR_REG_EMAIL_EXIST, "this email is registered");
		}
		if (!phone.isEmpty() && d.byPhone(phone) != null) {
			return StandInServer.fail(ERR_REG_PHONE_EXIST, "this phone is registered");
		}
		if (email.isEmpty() && phone.isEmpty()) {
			return StandInServer.fail(StandInServer.ERR_INVALID_PARAMETER, "email or phone is needed");
		}
		String nickname = req.str("nickname");
		for (Data.Account other : d.accounts.values()) {
			if (!nickname.isEmpty() && nickname.equals(other.nickname)) {
				return StandInServer.fail(ERR_REG_NICKNAME_EXIST, "this nickname is taken");
			}
		}
		Data.Account a = newAccount(nickname, req.str("gender"));
		a.email = email;
		a.phone = phone;
		a.password = req.str("password");
		return signedIn(a);
	}

	private static JsonObject getCaptcha(Req req) {
		String phone = req.str("phone");
		if (phone.isEmpty()) {
			return StandInServer.fail(StandInServer.ERR_INVALID_PARAMETER, "phone is needed");
		}
		// The start command names the code the text message carries (kelu.captcha); tests read it with captcha(phone).
		String code = System.getProperty("kelu.captcha", String.valueOf(100000 + new java.util.Random().nextInt(900000)));
		// Unlike the server it stands in for, which texts the code to the phone, no text message
		// goes out here: the code is only kept in captchas under that phone, where checkCaptcha
		// and captcha(phone) read it. A second getCaptcha for the same phone replaces the earlier
		// code.
		StandInServer.data.captchas.put(phone, code);
		return StandInServer.ok();
	}

	private static JsonObject checkCaptcha(Req req) {
		String code = StandInServer.data.captchas.get(req.str("phone"));
		if (code == null || !code.equals(req.str("captcha"))) {
			return StandInServer.fail(ERR_CAPTCHA_NOT_MATCH, "the code does not match");
		}
		return StandInServer.ok();
	}

	private static JsonObject resetPasswordByPhone(Req req) {
		Data.Account a = StandInServer.data.byPhone(req.str("phone"));
		if (a == null) {
			return StandInServer.fail(ERR_LOGIN_PHONE_NOT_EXIST, "no account with this phone");
		}
		a.password = req.str("password");
		return StandInServer.ok();
	}

	private static JsonObject modifyPassword(Req req, Data.Account me) {
		if (!me.password.equals(req.str("oldPassword"))) {
			return StandInServer.fail(ERR_LOGIN_WRONG_PASSWORD, "wrong password");
		}
		me.password = req.str("newPassword");
		return StandInServer.ok();
	}

	private static JsonObject bindPhone(Req req, Data.Account me) {
		Data.Account other = StandInServer.data.byPhone(req.str("phone"));
		if (other != null && other != me) {
			return StandInServer.fail(ERR_BIND_PHONE_EXIST, "this phone is bound to another account");
		}
		me.phone = req.str("phone");
		if (req.has("password")) {
			me.password = req.str("password");
		}
		JsonObject o = StandInServer.ok();
		o.addProperty("phone", me.phone);
		o.addProperty("uid", me.uid);
		return o;
	}

	private static JsonObject bindCommonAccount(Req req, Data.Account me) {
		Data.Account other = StandInServer.data.byCommonAccount(req.str("commonType"), req.str("openID"));
		if (other != null && other != me) {
			return StandInServer.fail(ERR_BIND_COMMON_ACCOUNT_EXIST, "this account is bound to another user");
		}
		Data.CommonAccount c = commonAccountFrom(req, me.uid);
		for (int i = me.commonAccounts.size() - 1; i >= 0; i--) {
			if (me.commonAccounts.get(i).commonType.equals(c.commonType)) {
				me.commonAccounts.remove(i);
			}
		}
		me.commonAccounts.add(c);
		JsonObject o = StandInServer.ok();
		JsonObject account = Shapes.commonAccount(c);
		for (String key : account.keySet()) {
			o.add(key, account.get(key));
		}
		return o;
	}

	private static JsonObject regEntry(Data.Account a) {
		JsonObject o = new JsonObject();
		o.addProperty("id", a.uid);
		o.addProperty("nickname", a.nickname);
		o.addProperty("avatar", a.avatar);
		o.addProperty("gender", a.gender);
		o.addProperty("homepagePermission", a.homepagePermission);
		return o;
	}

	private static JsonObject checkPhoneReg(Req req) {
		JsonObject map = new JsonObject();
		for (String phone : req.list("phoneList")) {
			Data.Account a = StandInServer.data.byPhone(phone);
			if (a != null) {
				map.add(phone, regEntry(a));
			}
		}
		JsonObject o = StandInServer.ok();
		o.add("userRegMap", map);
		return o;
	}

	private static JsonObject checkCommonAccountReg(Req req) {
		JsonObject map = new JsonObject();
		for (String openID : req.list("openIDList")) {
			Data.Account a = StandInServer.data.byCommonAccount(req.str("commonType"), openID);
			if (a != null) {
				map.add(openID, regEntry(a));
			}
		}
		JsonObject o = StandInServer.ok();
		o.add("userRegMap", map);
		return o;
	}

	private static JsonObject setAvatar(Req req, Data.Account me) {
		long fileID = req.lng("fileID");
		if (!StandInServer.data.files.containsKey(fileID)) {
			return StandInServer.fail(StandInServer.ERR_INVALID_PARAMETER, "no such file");
		}
		me.avatar = StandInServer.fileUrl(fileID);
		JsonObject o = StandInServer.ok();
		o.addProperty("avatar", me.avatar);
		o.addProperty("uid", me.uid);
		return o;
	}

	private static JsonObject blockAndReport(Req req, Data.Account me) {
		Data d = StandInServer.data;
		int target = req.integer("targetUid");
		d.blocksOf(me.uid).put(target, d.now());
		Data.Report r = new Data.Report();
		r.id = d.newId();
		r.uid = me.uid;
		r.type = "user";
		r.targetID = target;
		r.reason = req.str("reportReason");
		r.postTime = d.now();
		d.reports.add(r);
		JsonObject o = StandInServer.ok();
		o.addProperty("targetUid", target);
		return o;
	}

	private static JsonObject queryUserVersion(Req req) {
		Data.Account target = StandInServer.data.accounts.get(req.integer("targetUid"));
		JsonObject o = StandInServer.ok();
		o.addProperty("targetUid", req.integer("targetUid"));
		o.addProperty("versioncode", target == null ? 0 : target.versioncode);
		o.addProperty("osType", target == null ? "" : target.osType);
		o.addProperty("imTypes", target == null ? "" : target.imTypeList);
		return o;
	}

	private static JsonObject queryUser(Req req) {
		List<Integer> uids = new ArrayList<Integer>();
		for (Long id : req.longs("userIDList")) {
			uids.add(id.intValue());
		}
		JsonObject o = StandInServer.ok();
		o.add("users", Shapes.users(uids));
		return o;
	}

	/** Users whose nickname holds the keyword, or whose uid, email or phone is the keyword. */
	private static JsonObject searchUser(Req req, Data.Account me) {
		String keyword = req.str("keyword").trim();
		List<Data.Account> found = new ArrayList<Data.Account>();
		for (Data.Account a : StandInServer.data.accounts.values()) {
			if (keyword.isEmpty() || a.uid == me.uid) {
				continue;
			}
			if (a.nickname.contains(keyword) || keyword.equals(String.valueOf(a.uid))
					|| keyword.equalsIgnoreCase(a.email) || keyword.equals(a.phone)) {
				found.add(a);
			}
		}
		Paging<Data.Account> page = new Paging<Data.Account>(found, a -> a.uid, req.lng("maxID"), req.count());
		JsonArray users = new JsonArray();
		for (Data.Account a : page.page) {
			users.add(Shapes.user(a));
		}
		JsonObject o = StandInServer.ok();
		o.add("users", users);
		o.addProperty("isEnd", page.isEnd);
		o.addProperty("maxID", page.minID);
		return o;
	}

	/** The images of targetUid's footprints, newest first. */
	private static JsonObject pictureWall(Req req) {
		Data d = StandInServer.data;
		int target = req.integer("targetUid");
		List<long[]> pictures = new ArrayList<long[]>(); // {fileId, footprintId}
		for (Data.Footprint f : d.footprints.values()) {
			if (f.authorID == target && !f.deleted) {
				for (Long img : f.imageIDs) {
					pictures.add(new long[] {img, f.id});
				}
				if (f.leftImgID > 0) {
					pictures.add(new long[] {f.leftImgID, f.id});
					pictures.add(new long[] {f.rightImgID, f.id});
				}
			}
		}
		Paging<long[]> page = new Paging<long[]>(pictures, p -> p[0], req.lng("maxID"), req.count());
		JsonArray arr = new JsonArray();
		for (long[] p : page.page) {
			Data.Footprint f = d.footprints.get(p[1]);
			JsonObject img = Shapes.image(p[0], 0);
			JsonObject o = new JsonObject();
			o.addProperty("id", p[0]);
			o.addProperty("rootMsgID", f.rootMsgID);
			o.addProperty("type", f.type);
			o.add("image", img.get("imageUrl"));
			o.add("width", img.get("width"));
			o.add("height", img.get("height"));
			o.add("isGif", img.get("isGif"));
			o.addProperty("msgText", f.text);
			o.addProperty("postTime", f.postTime);
			o.addProperty("uid", f.authorID);
			arr.add(o);
		}
		JsonObject o = StandInServer.ok();
		o.add("pictures", arr);
		o.addProperty("isEnd", page.isEnd);
		o.addProperty("maxID", page.minID);
		return o;
	}

	static final int TYPE_POST_FOOTPRINT = 1;
	static final int TYPE_CREATE_ZONE = 2;
	static final int TYPE_VISIT_ZONE = 3;
	static final int TYPE_JOIN_ORGANIZATION = 4;
	static final int CATEGORY_FOOTPRINT = 1;
	static final int CATEGORY_ZONE = 2;
	static final int CATEGORY_ORGANIZATION = 3;
	static final int CATEGORY_PICTURE = 4;
	static final String ACTION_LOCK = "2";

	private static boolean locked(Data.Account a, int category) {
		return ACTION_LOCK.equals(a.detailPermissions.get(String.valueOf(category)));
	}

	/**
	 * A user's home page: the user, his counters and lock flags, and his history (footprints
	 * posted, zones named and visited, organizations joined), newest first.
	 */
	private static JsonObject userHistory(Req req, Data.Account me) {
		Data d = StandInServer.data;
		Data.Account target = d.accounts.get(req.integer("targetUid"));
		if (target == null) {
			return StandInServer.fail(59, "no such user");
		}
		// A homepage kept to its owner, or to his friends, is refused to the others.
		if (target.uid != me.uid && "myself".equals(target.homepagePermission)) {
			return StandInServer.fail(ERR_HOMEPAGE_FEED_ALL_NOT_ALLOWED, "Visible to nobody but the owner");
		}
		if (target.uid != me.uid && "friends".equals(target.homepagePermission) && !d.areFriends(me.uid, target.uid)) {
			return StandInServer.fail(ERR_HOMEPAGE_FEED_FOR_FRIENDS_ALLOWED, "Visible to friends only");
		}
		int parentType = req.integer("parentType");
		List<JsonObject> items = new ArrayList<JsonObject>();
		int messageCount = 0;
		int pictureCount = 0;
		java.util.Set<Long> spreadZones = new java.util.HashSet<Long>();
		for (Data.Footprint f : d.footprints.values()) {
			if (f.authorID != target.uid || f.deleted) {
				continue;
			}
			messageCount++;
			pictureCount += f.imageIDs.size();
			spreadZones.add(f.zoneID);
			spreadZones.addAll(f.driftZoneIDs);
			JsonObject h = new JsonObject();
			h.addProperty("id", f.id);
			h.addProperty("uid", target.uid);
			h.addProperty("operateType", TYPE_POST_FOOTPRINT);
			h.addProperty("parentTypeCategory", CATEGORY_FOOTPRINT);
			h.addProperty("postTime", f.postTime);
			JsonObject fp = Shapes.footprint(f, me.uid);
			h.addProperty("msgID", f.id);
			h.addProperty("msgType", f.type);
			h.addProperty("rootMsgID", f.rootMsgID);
			h.addProperty("msgText", f.text);
			for (String key : new String[] {"images", "voice", "vote", "music", "video", "imageCount", "replyCount", "floatDistance", "replacedMsgID"}) {
				if (fp.has(key)) {
					h.add(key, fp.get(key));
				}
			}
			Data.Zone z = d.zones.get(f.zoneID);
			if (z != null) {
				h.addProperty("msgZoneID", z.id);
				h.addProperty("msgZoneName", z.name);
				h.addProperty("msgZoneProvince", z.province);
				h.addProperty("msgZoneCity", z.city);
				h.addProperty("msgZoneAddress", z.address);
				h.addProperty("msgZoneIconUrl", z.iconUrl);
			}
			items.add(h);
		}
		int zoneVisitedCount = 0;
		for (Data.Zone z : d.zones.values()) {
			Long visit = z.visits.get(target.uid);
			if (visit != null) {
				zoneVisitedCount++;
				items.add(zoneItem(z, target.uid, TYPE_VISIT_ZONE, visit));
			}
			if (z.namerID == target.uid) {
				items.add(zoneItem(z, target.uid, TYPE_CREATE_ZONE, z.postTime));
			}
		}
		List<Data.Organization> orgs = d.orgsOf(target.uid);
		for (Data.Organization org : orgs) {
			JsonObject h = new JsonObject();
			h.addProperty("id", org.id);
			h.addProperty("uid", target.uid);
			h.addProperty("operateType", TYPE_JOIN_ORGANIZATION);
			h.addProperty("parentTypeCategory", CATEGORY_ORGANIZATION);
			h.addProperty("postTime", org.members.get(target.uid).joinTime);
			h.addProperty("oID", org.id);
			h.addProperty("organName", org.name);
			h.addProperty("organAvatar", org.avatar);
			items.add(h);
		}
		List<JsonObject> shown = new ArrayList<JsonObject>();
		for (JsonObject h : items) {
			int category = h.get("parentTypeCategory").getAsInt();
			boolean own = target.uid == me.uid;
			if (!own && locked(target, category)) {
				continue;
			}
			if (parentType == 0 || parentType == category
					|| (parentType == CATEGORY_PICTURE && h.has("images") && h.getAsJsonArray("images").size() > 0)) {
				shown.add(h);
			}
		}
		Paging<JsonObject> page = new Paging<JsonObject>(shown, h -> h.get("postTime").getAsLong(), req.lng("maxID"), req.count());
		JsonArray arr = new JsonArray();
		for (JsonObject h : page.page) {
			arr.add(h);
		}
		JsonObject o = StandInServer.ok();
		o.add("user", Shapes.user(target));
		o.add("user_historys", arr);
		o.addProperty("isEnd", page.isEnd);
		o.addProperty("maxID", page.minID);
		o.addProperty("messageLocked", locked(target, CATEGORY_FOOTPRINT));
		o.addProperty("messageCount", messageCount);
		o.addProperty("zoneLocked", locked(target, CATEGORY_ZONE));
		o.addProperty("zoneVisitedCount", zoneVisitedCount);
		o.addProperty("organizationLocked", locked(target, CATEGORY_ORGANIZATION));
		o.addProperty("organizationCount", orgs.size());
		o.addProperty("pictureLocked", locked(target, CATEGORY_PICTURE));
		o.addProperty("pictureCount", pictureCount);
		o.addProperty("msgSpreadZoneTotalCount", spreadZones.size());
		return o;
	}

	private static JsonObject zoneItem(Data.Zone z, int uid, int operateType, long time) {
		JsonObject h = new JsonObject();
		h.addProperty("id", z.id * 10 + operateType);
		h.addProperty("uid", uid);
		h.addProperty("operateType", operateType);
		h.addProperty("parentTypeCategory", CATEGORY_ZONE);
		h.addProperty("postTime", time);
		h.addProperty("zoneID", z.id);
		h.addProperty("zoneName", z.name);
		h.addProperty("zoneIconUrl", z.iconUrl);
		h.addProperty("zoneAuthorID", z.namerID);
		h.addProperty("zoneAuthorName", z.namerName);
		h.addProperty("zoneAddress", z.address);
		return h;
	}

	/** The code the last getCaptcha sent to phone (what the user would read in the text message). */
	static String captcha(String phone) {
		synchronized (StandInServer.data) {
			return StandInServer.data.captchas.get(phone);
		}
	}
}
