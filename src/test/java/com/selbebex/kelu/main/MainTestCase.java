/*
 * Base class for the main-screen and zone tests. Person acts for other phones by posting straight
 * to the server with its own uid and userKey. This phone's place is set through kelu.location.*
 * system properties, which are cleared after each test. annLogsInHere registers the account only
 * when annElsewhere has not already done so, through the shared ann field. annInTheBundsHall needs
 * a Person to name the zone before the phone logs in.
 */
package com.selbebex.kelu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;



import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.robolectric.annotation.GraphicsMode;

import com.selbebex.kelu.AppTestCase;
import com.selbebex.kelu.util.ServerUrls;
import kelu.start.MediaShelf;

/**
 * The main screen's and the zones' tests: the phone's place (what the location service reports),
 * and other people who act on the server from their own phones. Pictures are drawn and decoded as
 * in the start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class MainTestCase extends AppTestCase {

	/** The phone's place, and places around it (the zone grid's cells are 900 m squares). */
	static final double LAT = 31.23, LON = 121.47;
	/** In the phone's cell, a few meters away. */
	static final double BUND_LAT = 31.2301, BUND_LON = 121.4701;
	/** In the next cell north, under 400 m away. */
	static final double GARDEN_LAT = 31.2331, GARDEN_LON = 121.4721;
	/** Some 1.2 km away, one cell north-east. */
	static final double NORTH_LAT = 31.2401, NORTH_LON = 121.4751;
	/** Some 4 km away. */
	static final double FAR_LAT = 31.2601, FAR_LON = 121.5001;

	/** Someone else, signed in on his own phone. */
	protected static class Person {
		/**
		 * Credentials sent with every request this person makes.
		 */
		final int uid;
		final String userKey;

		Person(int uid, String userKey) {
			this.uid = uid;
			this.userKey = userKey;
		}

		JSONObject ask(String url, String form) {
			// Fixed version and sn fields and this person's credentials go before form, so form
			// must start with &. Any reply whose result is not true fails the test, with the reply
			// as the message.
			JSONObject reply = post(url, "version=1&sn=1&uid=" + uid + "&userKey=" + userKey + form);
			assertTrue(reply.toString(), reply.optBoolean("result"));
			return reply;
		}

		/** Names the zone at a place, as the naming screen does; returns the zone's id. */
		long nameZone(String name, double lat, double lon) {
			// The description is the name plus a fixed suffix; for example, Bund becomes Bund by
			// the river.
			return ask(ServerUrls.setNewLandUrl, "&name=" + enc(name) + "&description=" + enc(name + " by the river")
					+ "&latitude=" + lat + "&longitude=" + lon + "&city=Shanghai&province=Shanghai").optLong("id");
		}

		/** Leaves a text footprint in a zone, as the text post screen does. */
		void postText(long zoneID, String text) {
			ask(ServerUrls.postMsgUrl, "&type=1&zoneID=" + zoneID + "&text=" + enc(text));
		}

		/** Renames his zone, as the naming screen does. */
		void renameZone(long zoneID, String name) {
			ask(ServerUrls.renameZoneUrl, "&zoneID=" + zoneID + "&name=" + enc(name) + "&description=" + enc(name + " by the river"));
		}

		/** The zone as the server keeps it. */
		JSONObject zone(long zoneID) throws Exception {
			// Returns the first entry of the zones array. getJSONArray throws if the reply has no
			// such array, hence the throws clause.
			return ask(ServerUrls.querySpecifyZoneUrl, "&zoneID=" + zoneID).getJSONArray("zones").getJSONObject(0);
		}

		/** The nicknames of the zone's latest visitors, newest first. */
		String visitors(long zoneID) throws Exception {
			JSONArray users = ask(ServerUrls.queryLatestVisitorsUrl, "&zoneID=" + zoneID).getJSONArray("users");
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < users.length(); i++) {
				// Joins the nicknames with commas, with no comma before the first: two users give
				// A,B, and none gives an empty string.
				b.append(i == 0 ? "" : ",").append(users.getJSONObject(i).getString("nickname"));
			}
			return b.toString();
		}
	}

	/** Puts a photo of the given colour in the phone's gallery. */
	protected static void takePhoto(int color) {
		// Each photo is added to the Camera album under the same file name, river.png.
		MediaShelf.install().addPicture("Camera", "river.png", color);
	}

	/**
	 * Set by the first call to annElsewhere, so later calls and annLogsInHere reuse that one
	 * registration.
	 */
	private Person ann;

	@After
	public void phoneLeavesItsPlace() {
		// Clears every property that placePhoneAt sets, so the next test starts with no fix unless
		// it places the phone again.
		for (String key : new String[] { "lat", "lon", "province", "city", "address" }) {
			System.clearProperty("kelu.location." + key);
		}
	}

	/** Another phone registers and signs in. */
	protected Person otherPerson(String email, String nickname) {
		registerOnServer(email, "secret1", nickname);
		// The email is encoded because @ must be percent-encoded in a form body. The uid and
		// userKey from this reply become the Person's credentials.
		JSONObject reply = post(ServerUrls.loginByEmailUrl, "email=" + enc(email) + "&password=secret1");
		return new Person(reply.optInt("uid"), reply.optString("userKey"));
	}

	/** Ann, the phone's user, acting on the server before she opens the app here. */
	protected Person annElsewhere() {
		if (ann == null) {
			ann = otherPerson("ann@home.com", "Ann");
		}
		return ann;
	}

	/** Where the phone's location service puts it. */
	protected static void placePhoneAt(double lat, double lon) {
		// All five properties are set together, and phoneLeavesItsPlace clears the same five.
		System.setProperty("kelu.location.lat", String.valueOf(lat));
		System.setProperty("kelu.location.lon", String.valueOf(lon));
		System.setProperty("kelu.location.province", "Shanghai");
		System.setProperty("kelu.location.city", "Shanghai");
		System.setProperty("kelu.location.address", "1 Bund Road");
	}

	/** Ann opens the app at the phone's place and logs in: the main screen explores the land there. */
	protected void annLogsIn() {
		placePhoneAt(LAT, LON);
		annLogsInHere();
	}

	/** Ann opens the app wherever the phone is (or without a fix) and logs in. */
	protected void annLogsInHere() {
		// Registers only if annElsewhere has not already created the account.
		if (ann == null) {
			registerOnServer("ann@home.com", "secret1", "Ann");
		}
		launchPastGuide();
		logIn("ann@home.com", "secret1");
		// Five seconds for the main screen to settle after login.
		app.waitFor(5000);
	}

	/** Ann logs in where Bob named the Bund and checks in: the zone's footprint hall. */
	protected long annInTheBundsHall(Person bob) {
		// The zone must exist on the server before the phone arrives, so that the check screen can
		// offer it for check-in.
		long bund = bob.nameZone("Bund", BUND_LAT, BUND_LON);
		annLogsIn();
		app.click("zone_check_namedland_checkin_btn");
		app.waitFor(1000);
		// The hall is recognised by its fragment name and the zone's welcome line.
		assertOn("ZoneFootprintBrowseFragment", "Welcome to Bund");
		return bund;
	}

	/** On the new land's form, with its name screen open: the name, the description, and the cover from the given picker entry. */
	protected void describeLand(String name, String description, String coverChoice) {
		app.type("zone_check_newland_name_land_et", name);
		// Each edit screen is confirmed with the banner's right image, which returns to the form.
		app.click("activity_banner_right_img");
		app.click("zone_create_site_description_edit_btn");
		app.type("zone_check_newland_description_et", description);
		app.click("activity_banner_right_img");
		app.click("zone_create_site_cover_ll");
		// coverChoice is the view id of an entry in the cover picker.
		app.click(coverChoice);
	}

	/** The screen shows all these texts (a fragment's class name counts as a text). */
	protected void assertOn(String... texts) {
		String screen = app.screen();
		for (String text : texts) {
			assertTrue("no \"" + text + "\" on\n" + screen, screen.contains(text));
		}
	}

	protected void assertToast(String text) {
		// The toasts from app.newToasts() are turned into text and searched for the given string.
		String toasts = app.newToasts().toString();
		assertTrue(toasts, toasts.contains(text));
	}

	protected void assertTop(Class<?> activity) {
		// The class must match exactly, so a subclass of the expected activity fails.
		assertEquals(activity, app.top().getClass());
	}
}
