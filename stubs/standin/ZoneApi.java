/*
 * Part of the stand-in server (see StandInServer): zones, /rivenAllInOne/area/... and
 * /rivenAllInOne/zone/.... A zone is a cell of a grid of 900 m squares that a user has named: x and
 * y are the place's Lambert conformal conic plane coordinates (the projection the app's map uses,
 * com.selbebex.kelu.geo.LccConverter) divided by 900 m, as the app's map computes them. The server
 * knows no zone that no user named.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selbebex.kelu.geo.LccConverter;
import com.selbebex.kelu.geo.PlanePoint;

import javax.imageio.ImageIO;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ZoneApi {

	static final int ERR_ZONE_NAME_INVALID = 701;
	static final int ERR_ZONE_NAME_DUPLICATED = 702;
	static final int ERR_ZONE_DUPLICATED = 703;
	static final int ERR_ZONE_NOT_EXIST = 704;
	static final int ERR_NOT_ZONE_NAMER = 705;

	/** The side of a zone cell in meters (the app shows zones as 900 x 900 m). */
	static final int ZONE_SIZE = 900;
	/** The gaps the app is told, and how many times the app may retry a location. */
	static final int ZONE_GAP = 100;
	static final int COORDINATE_ACCURACY_LEVEL = 3;
	static final int DEFAULT_RADIUS = 500;
	static final int NEIGHBOUR_CELLS = 5;

	private ZoneApi() {
	}

	static long cellX(double longitude, double latitude) {
		PlanePoint p = LccConverter.LCC(longitude, latitude);
		return p == null ? 0 : (long) (p.getX() / ZONE_SIZE);
	}

	static long cellY(double longitude, double latitude) {
		PlanePoint p = LccConverter.LCC(longitude, latitude);
		return p == null ? 0 : (long) (p.getY() / ZONE_SIZE);
	}

	/** Meters between two points (haversine). */
	static double distance(double lon1, double lat1, double lon2, double lat2) {
		double r = 6371000d;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** "刚刚", "n分钟前", "n小时前" or "n天前" since time. */
	static String passed(long time) {
		long minutes = (StandInServer.data.now() - time) / 60000L;
		if (minutes < 1) {
			return "刚刚";
		}
		if (minutes < 60) {
			return minutes + "分钟前";
		}
		if (minutes < 60 * 24) {
			return (minutes / 60) + "小时前";
		}
		return (minutes / (60 * 24)) + "天前";
	}

	static Object handle(Req req, String p) {
		Data d = StandInServer.data;
		synchronized (d) {
			Data.Account me = StandInServer.session(req);
			if (me == null) {
				return StandInServer.notLogin();
			}
			switch (p) {
				case "/area/v_4_2_0/queryZone":
					return queryZone(req);
				case "/area/v_4_2_0/querySpecifyZone":
					return specifyZone(req);
				case "/area/v_4_2_0/queryVirtualZone":
					return zones(new ArrayList<Data.Zone>());
				case "/area/v_4_2_0/queryNeighbourZone":
					return neighbourZones(req);
				case "/area/v_4_2_0/queryLatestCreatedZoneList":
					return latestCreated(req);
				case "/area/v_4_2_0/queryUserVisitedZone":
					return visitedZones(req, me);
				case "/area/v_4_2_0/queryZoneHistory":
					return zoneHistory(req);
				case "/area/v_4_2_0/getActiveZoneList":
					return activeZones();
				case "/area/v_4_2_0/orgPagin":
					return orgsInZone(req);
				case "/area/v_4_2_0/queryRecommendStrangerList":
					return FriendApi.recommendStrangers(req, me);
				case "/zone/enterZone":
					return enterZone(req, me);
				case "/zone/checkZoneName":
					return checkZoneName(req);
				case "/zone/getZoneDefaultCover":
					JsonObject cover = StandInServer.ok();
					cover.addProperty("url", StandInServer.fileUrl(defaultCover()));
					return cover;
				case "/zone/nameZoneV40":
					return nameZone(req, me);
				case "/zone/renameZoneV40":
					return renameZone(req, me);
				case "/zone/setZoneCoverV40":
					return setZoneCover(req, me);
				case "/zone/reactiveZone":
					return reactiveZone(req, me);
				case "/zone/queryZoneLatestVisitorList":
					return latestVisitors(req);
				case "/zone/getZoneCountInCity":
					return zoneCountInCity(req);
				case "/zone/getZoneMapStaticPictrue":
					JsonObject map = StandInServer.ok();
					map.addProperty("zoneMapUrl", "");
					return map;
				default:
					return null;
			}
		}
	}

	/**
	 * The server's default zone cover: a plain placeholder (one solid square, 480 x 480 PNG),
	 * kept as a file of no user.
	 */
	private static long defaultCover() {
		Data d = StandInServer.data;
		for (Data.UploadedFile f : d.files.values()) {
			if (f.uid == 0 && "defaultCover".equals(f.kind)) {
				return f.id;
			}
		}
		BufferedImage img = new BufferedImage(480, 480, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0x8FBC8F));
		g.fillRect(0, 0, 480, 480);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", png);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		Data.UploadedFile f = new Data.UploadedFile();
		f.id = d.newId();
		f.kind = "defaultCover";
		f.fileName = "default_cover.png";
		f.contentType = "image/png";
		f.bytes = png.toByteArray();
		f.width = 480;
		f.height = 480;
		f.postTime = d.now();
		d.files.put(f.id, f);
		return f.id;
	}

	static JsonObject zones(List<Data.Zone> list) {
		JsonArray arr = new JsonArray();
		for (Data.Zone z : list) {
			arr.add(Shapes.zone(z));
		}
		JsonObject o = StandInServer.ok();
		o.add("zones", arr);
		return o;
	}

	/** The named zones within radius of the location; the naming advice comes from the address sent. */
	private static JsonObject queryZone(Req req) {
		double lon = req.dbl("longitude");
		double lat = req.dbl("latitude");
		int radius = req.integer("radius") > 0 ? req.integer("radius") : DEFAULT_RADIUS;
		List<Data.Zone> near = new ArrayList<Data.Zone>();
		for (Data.Zone z : StandInServer.data.zones.values()) {
			if (distance(lon, lat, z.longitude, z.latitude) <= radius) {
				near.add(z);
			}
		}
		near.sort((a, b) -> Double.compare(distance(lon, lat, a.longitude, a.latitude),
				distance(lon, lat, b.longitude, b.latitude)));
		JsonObject o = zones(near);
		o.addProperty("isNamed", !near.isEmpty());
		o.addProperty("adviceZoneName", req.str("city"));
		o.addProperty("adviceZoneDesc", (req.str("province") + " " + req.str("city")).trim());
		o.addProperty("zoneCoverUrl", "");
		o.addProperty("coordinateAccuracyLevel", COORDINATE_ACCURACY_LEVEL);
		o.addProperty("zoneWidthGap", ZONE_GAP);
		o.addProperty("zoneHeightGap", ZONE_GAP);
		return o;
	}

	private static JsonObject specifyZone(Req req) {
		List<Data.Zone> list = new ArrayList<Data.Zone>();
		List<Long> ids = req.longs("zoneIDList");
		if (req.has("zoneID")) {
			ids.add(req.lng("zoneID"));
		}
		for (Long id : ids) {
			Data.Zone z = StandInServer.data.zones.get(id);
			if (z != null) {
				list.add(z);
			}
		}
		return zones(list);
	}

	private static JsonObject neighbourZones(Req req) {
		long cx = req.lng("centerX");
		long cy = req.lng("centerY");
		List<Data.Zone> list = new ArrayList<Data.Zone>();
		for (Data.Zone z : StandInServer.data.zones.values()) {
			if (Math.abs(z.x - cx) <= NEIGHBOUR_CELLS && Math.abs(z.y - cy) <= NEIGHBOUR_CELLS) {
				list.add(z);
			}
		}
		return zones(list);
	}

	private static JsonObject latestCreated(Req req) {
		List<Data.Zone> list = new ArrayList<Data.Zone>(StandInServer.data.zones.values());
		list.sort((a, b) -> Long.compare(b.postTime, a.postTime));
		JsonArray arr = new JsonArray();
		for (Data.Zone z : list.subList(0, Math.min(list.size(), req.count()))) {
			JsonObject zone = Shapes.zone(z);
			zone.addProperty("strPassedTime", passed(z.postTime));
			arr.add(zone);
		}
		JsonObject o = StandInServer.ok();
		o.add("zones", arr);
		return o;
	}

	private static JsonObject visitedZones(Req req, Data.Account me) {
		int peer = req.has("peerUid") ? req.integer("peerUid") : me.uid;
		List<Data.Zone> visited = new ArrayList<Data.Zone>();
		for (Data.Zone z : StandInServer.data.zones.values()) {
			if (z.visits.containsKey(peer)) {
				visited.add(z);
			}
		}
		Paging<Data.Zone> page = new Paging<Data.Zone>(visited, z -> z.id, req.lng("maxID"), req.count());
		JsonObject o = zones(page.page);
		o.addProperty("isEnd", page.isEnd);
		o.addProperty("maxID", page.minID);
		o.addProperty("totalZoneArea", visited.size() * ZONE_SIZE * ZONE_SIZE);
		return o;
	}

	private static JsonObject zoneHistory(Req req) {
		Data.Zone z = StandInServer.data.zones.get(req.lng("zoneID"));
		if (z == null) {
			return StandInServer.fail(ERR_ZONE_NOT_EXIST, "no such zone");
		}
		Paging<Data.ZoneHistory> page = new Paging<Data.ZoneHistory>(z.history, h -> h.id, req.lng("maxID"), req.count());
		JsonArray arr = new JsonArray();
		for (Data.ZoneHistory h : page.page) {
			JsonObject o = new JsonObject();
			o.addProperty("id", h.id);
			o.addProperty("zoneName", h.zoneName);
			o.addProperty("zoneDesc", h.zoneDesc);
			o.addProperty("userName", h.userName);
			o.addProperty("operateType", OPERATE_TYPES[h.operateType]);
			o.addProperty("postTime", h.postTime);
			arr.add(o);
		}
		JsonObject o = StandInServer.ok();
		o.add("zone_history", arr);
		// The zone history screen reads its status as "res" 1.
		o.addProperty("res", 1);
		o.add("zone", Shapes.zone(z));
		o.addProperty("isEnd", page.isEnd);
		o.addProperty("maxID", page.minID);
		return o;
	}

	/** Zones by their newest footprint, most recent first. */
	private static JsonObject activeZones() {
		Data d = StandInServer.data;
		List<Data.Zone> list = new ArrayList<Data.Zone>();
		List<Data.Footprint> footprints = new ArrayList<Data.Footprint>(d.footprints.values());
		footprints.sort((a, b) -> Long.compare(b.postTime, a.postTime));
		for (Data.Footprint f : footprints) {
			Data.Zone z = d.zones.get(f.zoneID);
			if (z != null && !f.deleted && !list.contains(z)) {
				list.add(z);
			}
		}
		return zones(list);
	}

	/** The organizations whose members have left footprints in the zone. */
	private static JsonObject orgsInZone(Req req) {
		Data d = StandInServer.data;
		long zoneID = req.lng("zoneID");
		Set<Long> orgIds = new HashSet<Long>();
		for (Data.Footprint f : d.footprints.values()) {
			if (f.zoneID == zoneID && !f.deleted && f.orgID > 0) {
				orgIds.add(f.orgID);
			}
		}
		List<Data.Organization> orgs = new ArrayList<Data.Organization>();
		for (Long id : orgIds) {
			Data.Organization org = d.organizations.get(id);
			if (org != null) {
				orgs.add(org);
			}
		}
		Paging<Data.Organization> page = new Paging<Data.Organization>(orgs, o -> o.id, req.lng("maxOID"), req.count());
		JsonObject o = StandInServer.ok();
		o.add("organizations", Shapes.orgs(page.page));
		o.addProperty("isEnd", page.isEnd);
		return o;
	}

	private static JsonObject enterZone(Req req, Data.Account me) {
		Data.Zone z = StandInServer.data.zones.get(req.lng("zoneID"));
		if (z == null) {
			return StandInServer.fail(ERR_ZONE_NOT_EXIST, "no such zone");
		}
		visit(z, me.uid);
		return StandInServer.ok();
	}

	static void visit(Data.Zone z, int uid) {
		z.visits.remove(uid);
		z.visits.put(uid, StandInServer.data.now());
	}

	private static boolean nameTaken(String name, long exceptZoneID) {
		for (Data.Zone z : StandInServer.data.zones.values()) {
			if (z.id != exceptZoneID && z.name.equals(name)) {
				return true;
			}
		}
		return false;
	}

	private static JsonObject checkZoneName(Req req) {
		String name = req.str("name").trim();
		JsonObject o = StandInServer.ok();
		o.addProperty("canUse", !name.isEmpty() && !nameTaken(name, 0));
		return o;
	}

	/** The history entries' kinds, as the app reads them (Data.ZoneHistory.operateType indexes this). */
	private static final String[] OPERATE_TYPES = { "", "named", "renamed", "reactive", "expired" };
	static final int EXPIRED = 4;

	private static void addHistory(Data.Zone z, Data.Account by, int operateType) {
		Data d = StandInServer.data;
		Data.ZoneHistory h = new Data.ZoneHistory();
		h.id = d.newId();
		h.zoneName = z.name;
		h.zoneDesc = z.description;
		h.userName = by == null ? z.namerName : by.nickname;
		h.operateType = operateType;
		h.postTime = d.now();
		z.history.add(h);
	}

	private static JsonObject zoneAtRoot(Data.Zone z) {
		JsonObject o = StandInServer.ok();
		JsonObject zone = Shapes.zone(z);
		for (Map.Entry<String, com.google.gson.JsonElement> e : zone.entrySet()) {
			o.add(e.getKey(), e.getValue());
		}
		return o;
	}

	/** A user names the zone at his location; the cover is an uploaded image (fileID). */
	private static JsonObject nameZone(Req req, Data.Account me) {
		Data d = StandInServer.data;
		String name = req.str("name").trim();
		if (name.isEmpty()) {
			return StandInServer.fail(ERR_ZONE_NAME_INVALID, "the zone needs a name");
		}
		if (nameTaken(name, 0)) {
			return StandInServer.fail(ERR_ZONE_NAME_DUPLICATED, "this name is taken");
		}
		double lon = req.dbl("longitude");
		double lat = req.dbl("latitude");
		for (Data.Zone z : d.zones.values()) {
			if (z.x == cellX(lon, lat) && z.y == cellY(lon, lat)) {
				return StandInServer.fail(ERR_ZONE_DUPLICATED, "this place has a zone");
			}
		}
		Data.Zone z = new Data.Zone();
		z.id = d.newId();
		z.name = name;
		z.description = req.str("description");
		long fileID = req.lng("fileID");
		z.iconUrl = d.files.containsKey(fileID) ? StandInServer.fileUrl(fileID) : "";
		z.namerID = me.uid;
		z.namerName = me.nickname;
		z.postTime = d.now();
		z.longitude = lon;
		z.latitude = lat;
		z.x = cellX(lon, lat);
		z.y = cellY(lon, lat);
		z.nation = req.str("nation");
		z.province = req.str("province");
		z.city = req.str("city");
		z.district = req.str("district");
		z.address = req.str("address");
		d.zones.put(z.id, z);
		addHistory(z, me, 1);
		visit(z, me.uid);
		return zoneAtRoot(z);
	}

	private static JsonObject renameZone(Req req, Data.Account me) {
		Data d = StandInServer.data;
		Data.Zone z = d.zones.get(req.lng("zoneID"));
		if (z == null) {
			return StandInServer.fail(ERR_ZONE_NOT_EXIST, "no such zone");
		}
		if (z.namerID != me.uid) {
			return StandInServer.fail(ERR_NOT_ZONE_NAMER, "only the namer renames a zone");
		}
		String name = req.str("name").trim();
		if (name.isEmpty()) {
			return StandInServer.fail(ERR_ZONE_NAME_INVALID, "the zone needs a name");
		}
		if (nameTaken(name, z.id)) {
			return StandInServer.fail(ERR_ZONE_NAME_DUPLICATED, "this name is taken");
		}
		z.name = name;
		z.description = req.str("description");
		long fileID = req.lng("fileID");
		if (d.files.containsKey(fileID)) {
			z.iconUrl = StandInServer.fileUrl(fileID);
		}
		// Renaming a closed zone opens it again, as reactivating does.
		z.closed = false;
		addHistory(z, me, 2);
		return zoneAtRoot(z);
	}

	private static JsonObject setZoneCover(Req req, Data.Account me) {
		Data d = StandInServer.data;
		Data.Zone z = d.zones.get(req.lng("zoneID"));
		if (z == null) {
			return StandInServer.fail(ERR_ZONE_NOT_EXIST, "no such zone");
		}
		if (z.namerID != me.uid) {
			return StandInServer.fail(ERR_NOT_ZONE_NAMER, "only the namer sets the cover");
		}
		long fileID = req.lng("fileID");
		if (d.files.containsKey(fileID)) {
			z.iconUrl = StandInServer.fileUrl(fileID);
		}
		return zoneAtRoot(z);
	}

	/** The zone's term runs out: it is closed until someone reactivates or its namer renames it. */
	static boolean expire(long zoneID) {
		Data.Zone z = StandInServer.data.zones.get(zoneID);
		if (z == null) {
			return false;
		}
		z.closed = true;
		addHistory(z, null, EXPIRED);
		return true;
	}

	private static JsonObject reactiveZone(Req req, Data.Account me) {
		Data.Zone z = StandInServer.data.zones.get(req.lng("zoneID"));
		if (z == null) {
			return StandInServer.fail(ERR_ZONE_NOT_EXIST, "no such zone");
		}
		z.closed = false;
		if (req.has("address")) {
			z.address = req.str("address");
		}
		addHistory(z, me, 3);
		visit(z, me.uid);
		return zoneAtRoot(z);
	}

	private static JsonObject latestVisitors(Req req) {
		Data.Zone z = StandInServer.data.zones.get(req.lng("zoneID"));
		if (z == null) {
			return StandInServer.fail(ERR_ZONE_NOT_EXIST, "no such zone");
		}
		List<Map.Entry<Integer, Long>> visits = new ArrayList<Map.Entry<Integer, Long>>(z.visits.entrySet());
		Paging<Map.Entry<Integer, Long>> page = new Paging<Map.Entry<Integer, Long>>(visits, e -> e.getValue(), req.lng("maxID"), req.count());
		JsonArray users = new JsonArray();
		JsonObject times = new JsonObject();
		for (Map.Entry<Integer, Long> e : page.page) {
			JsonObject u = Shapes.user(e.getKey());
			if (u != null) {
				users.add(u);
				times.addProperty(String.valueOf(e.getKey()), passed(e.getValue()));
			}
		}
		JsonObject o = StandInServer.ok();
		o.add("users", users);
		o.add("betweenTimeMap", times);
		o.addProperty("isEnd", page.isEnd);
		o.addProperty("maxID", page.minID);
		return o;
	}

	private static JsonObject zoneCountInCity(Req req) {
		Data.Zone z = StandInServer.data.zones.get(req.lng("zoneID"));
		int count = 0;
		if (z != null) {
			for (Data.Zone other : StandInServer.data.zones.values()) {
				if (other.city.equals(z.city)) {
					count++;
				}
			}
		}
		JsonObject o = StandInServer.ok();
		o.addProperty("zoneCount", count);
		return o;
	}
}
