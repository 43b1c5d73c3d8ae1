/*
 * Holds the shared setup and tools for the footprint tests. Before each test, nameZone registers
 * Ann's and Bob's accounts on the server, has Bob name the Riverside zone at the phone's position,
 * and installs the media shelf. The helpers phone, as, upload, befriend, organization and the post
 * helpers seed the server as other phones, each signing its form with the reply of a registration.
 * enterHall then launches the app and logs Ann in by UI, after which asMe can sign with the app's
 * own session. The list helpers find rows by adapter position or by shown text, and waitUntil
 * advances the app's clock.
 */
package com.selbebex.kelu.footprints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.annotation.GraphicsMode;

import kelu.start.MediaShelf;

import com.selbebex.kelu.AppTestCase;
import com.selbebex.kelu.util.ServerUrls;

/**
 * The footprint tests' start: Ann's phone stands in a zone that Bob (another phone) named, Ann logs in by
 * email and checks in to the zone's footprint hall. Pictures are drawn and decoded as on a phone (native graphics).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class FootprintTestCase extends AppTestCase {

	/**
	 * The same coordinates set the phone's position and the zone's location, so the phone stands
	 * inside the zone.
	 */
	static final String LAT = "31.23";
	static final String LON = "121.47";

	/**
	 * Set by nameZone before every test; subclasses pass ann and bob to as(), and zoneId to the
	 * post forms.
	 */
	protected MediaShelf media;
	protected JSONObject ann;
	protected JSONObject bob;
	protected long zoneId;

	/** Another phone registers; its reply holds uid and userKey. */
	protected JSONObject phone(String email, String nickname) {
		// The registration reply is kept whole, because as() later takes its uid and userKey to
		// sign requests.
		JSONObject reply = post(ServerUrls.registerByEmailUrl, "version=1&sn=1&gender=1&email=" + enc(email)
				+ "&password=secret1&nickname=" + enc(nickname));
		assertTrue(reply.toString(), reply.optBoolean("result"));
		return reply;
	}

	/** A request of another phone, signed in as who. */
	protected static JSONObject as(JSONObject who, String url, String form) {
		// Prepends uid, userKey and sn=1 to the caller's form, and fails the test on any reply
		// whose result is not true.
		JSONObject reply = post(url, "uid=" + who.optInt("uid") + "&userKey=" + who.optString("userKey") + "&sn=1&" + form);
		assertTrue(reply.toString(), reply.optBoolean("result"));
		return reply;
	}

	/** Another phone uploads a file (kind image, voice or video) as the app does; returns its id. */
	protected static long upload(JSONObject who, String kind, byte[] bytes) {
		try {
			String b = "----keluTest";
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
					ServerUrls.class.getField("upload" + Character.toUpperCase(kind.charAt(0)) + kind.substring(1) + "Url").get(null).toString()).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
			java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
			String fields = "uid=" + who.optInt("uid") + "&userKey=" + who.optString("userKey") + "&sn=1&timeLen=2";
			// Each signing field is sent as its own multipart part; the values contain no "=", so
			// the split yields name and value.
			for (String kv : fields.split("&")) {
				String[] f = kv.split("=");
				body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"\r\n\r\n" + f[1] + "\r\n").getBytes("UTF-8"));
			}
			// The file part is named after the kind, for example "image", with a fixed file name.
			body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + kind + "\"; filename=\"f\"\r\n"
					+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			body.write(bytes);
			body.write(("\r\n--" + b + "--\r\n").getBytes("UTF-8"));
			c.getOutputStream().write(body.toByteArray());
			try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
				// The delimiter \A makes next() return the whole body at once.
				JSONObject reply = new JSONObject(in.useDelimiter("\\A").next());
				assertTrue(reply.toString(), reply.optBoolean("result"));
				// The id comes back under the kind plus "ID", for example imageID.
				return reply.optLong(kind + "ID");
			}
		} catch (Exception e) {
			// Every IO, reflection or JSON error fails the test as an unchecked exception.
			throw new RuntimeException(e);
		}
	}

	/** a asks b to be friends and b accepts. */
	protected static void befriend(JSONObject a, JSONObject b) {
		// The request must come before the acceptance, and it must come from a: the accepting call
		// names a as the requester.
		as(a, ServerUrls.addFriendRequestUrl, "toUid=" + b.optInt("uid") + "&reason=hi");
		as(b, ServerUrls.handlerFriendRequestUrl, "requestUid=" + a.optInt("uid") + "&isAccept=true&reason=ok");
	}

	/** founder applies for an organization, a supporter's phone backs it, the members check in; returns its id. */
	protected long organization(String name, JSONObject founder, JSONObject... members) {
		as(founder, ServerUrls.applyOrganizationUrl, "name=" + enc(name) + "&description=" + enc(name + " people"));
		JSONObject backer = phone(name.replace(' ', '.') + "@backers.org", name + " backer");
		org.json.JSONArray applied = as(backer, ServerUrls.getApplyOrganizationListUrl, "count=20").optJSONArray("applyOrgs");
		// The last entry of the applied list is taken as the application just made.
		as(backer, ServerUrls.supportCreatedOrganizationUrl, "id=" + applied.optJSONObject(applied.length() - 1).optLong("id"));
		org.json.JSONArray orgs = as(founder, ServerUrls.getUserJoinedOrganizationListUrl, "").optJSONArray("userOrgs");
		// The founder's last joined organization is taken as the new one, and its id is what
		// members check into.
		long id = orgs.optJSONObject(orgs.length() - 1).optLong("id");
		for (JSONObject m : members) {
			as(m, ServerUrls.checkInOrganizationUrl, "orgID=" + id);
		}
		return id;
	}

	/** Bob posts a two-picture vote in the zone; returns its id. */
	protected long bobPostsVote(String question) {
		// The two uploads use different colors, so the vote's left and right pictures differ.
		long left = upload(bob, "image", MediaShelf.picture(0xffcc2222));
		long right = upload(bob, "image", MediaShelf.picture(0xff2222cc));
		return as(bob, ServerUrls.postVoteMsgUrl, "zoneID=" + zoneId + "&text=" + enc(question) + "&leftImgID=" + left
				+ "&rightImgID=" + right).optLong("id");
	}

	/** Bob posts a text footprint in the zone (tagged with an organization when orgId > 0); returns its id. */
	protected long bobPostsText(String text, long orgId) {
		return as(bob, ServerUrls.postMsgUrl, "zoneID=" + zoneId + "&type=1&text=" + enc(text) + "&orgID=" + orgId).optLong("id");
	}

	/** A text footprint posted by who's phone in the zone; returns its id. */
	protected long postsText(JSONObject who, String text) {
		return as(who, ServerUrls.postMsgUrl, "zoneID=" + zoneId + "&type=1&text=" + enc(text)).optLong("id");
	}

	/** Opens the notices (menu, messages, the notice tab). */
	protected void openNotices() {
		drawer("slidingmenu_layout_im");
		app.waitFor(1000);
		app.click("im_tab_notice_ly");
		app.waitFor(1000);
	}

	/** My footprints in this zone as the server keeps them, newest first. */
	protected org.json.JSONArray mine() {
		// Signs as the phone's user, so it only works after enterHall has logged in.
		return asMe(ServerUrls.getUserMsgListAtZone, "zoneID=" + zoneId + "&count=20").optJSONArray("messages");
	}

	/** What the server answers the app's user (Ann, signed in on this phone) for a request. */
	protected JSONObject asMe(String url, String form) {
		// Uses the app's own uid and dynamic key rather than a registration reply, so the server
		// answers for the session the phone holds.
		return post(url, "uid=" + application().getUid() + "&userKey=" + application().getDynamicKey() + "&sn=1&version=1&" + form);
	}

	/** Bob (another phone) names the zone that Ann's phone stands in; the phone's media store is empty. */
	@Before
	public void nameZone() throws Exception {
		// A fresh process: the zone summary poller has answered no request yet.
		java.lang.reflect.Field handled = Class.forName("com.selbebex.kelu.service.footprint.ZoneMsgService").getDeclaredField("lastHandledSn");
		// The field is static (set on null) and holds a long; getDeclaredField and setAccessible
		// reach it whatever its visibility.
		handled.setAccessible(true);
		handled.setLong(null, 0);
		// The position is set before the app launches, so the first location the app reads is the
		// zone's.
		System.setProperty("kelu.location.lat", LAT);
		System.setProperty("kelu.location.lon", LON);
		media = MediaShelf.install();
		ann = phone("ann@example.com", "Ann");
		bob = phone("bob@example.com", "Bob");
		// The zone gets the same longitude and latitude as the phone's position.
		zoneId = as(bob, ServerUrls.setNewLandUrl, "name=Riverside&description=walk&longitude=" + LON + "&latitude=" + LAT).optLong("id");
	}

	/** Ann logs in and enters the zone's footprint hall. */
	protected void enterHall() {
		// The phone runs the app's task (the service asks which activity is on top when a notice comes).
		android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
		task.topActivity = new android.content.ComponentName(app.app(), com.selbebex.kelu.activity.MainActivity.class);
		org.robolectric.Shadows.shadowOf((android.app.ActivityManager) app.app().getSystemService(android.content.Context.ACTIVITY_SERVICE))
				.setTasks(java.util.Collections.singletonList(task));
		// The task list has to be set before launch, so the service sees the main activity on top
		// from its first notice.
		launchPastGuide();
		logIn("ann@example.com", "secret1");
		app.waitFor(5000);
		app.click("zone_check_namedland_checkin_btn");
		app.waitFor(2000);
		// The title proves that check-in reached the hall; later row positions assume this screen.
		assertEquals("Footprint hall", text("main_actionbar_title_tv"));
	}

	/**
	 * Opens the post menu and picks an item by view id, waiting for each screen to come up.
	 */
	protected void postMenu(String item) {
		app.click("post_menu_button_rl");
		app.waitFor(500);
		app.click(item);
		app.waitFor(1500);
	}

	/** The list with that id (a pull-to-refresh list's inner list; "list" is android:id/list). */
	protected android.widget.AdapterView<?> list(String id) {
		// "list" is looked up on the top activity by the framework id; any other id goes through
		// app.find.
		View v = "list".equals(id) ? app.top().findViewById(android.R.id.list) : app.find(id);
		if (v instanceof com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase) {
			v = ((com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase<?>) v).getRefreshableView();
		}
		return (android.widget.AdapterView<?>) v;
	}

	/** The position of the first row of the list that shows text. */
	protected int rowWith(String listId, String text) {
		android.widget.AdapterView<?> list = list(listId);
		android.widget.ListAdapter a = (android.widget.ListAdapter) list.getAdapter();
		// Builds every row fresh from the adapter, so rows scrolled out of sight are searched too;
		// position 0 can be a header.
		for (int i = 0; i < a.getCount(); i++) {
			if (shows(a.getView(i, null, list), text)) {
				return i;
			}
		}
		// The error carries the whole screen, so a missing row can be told from a wrong screen.
		throw new AssertionError("no row shows " + text + "\n" + app.screen());
	}

	/**
	 * Walks the view tree depth first and matches any TextView whose text contains the given
	 * string.
	 */
	private static boolean shows(View v, String text) {
		if (v instanceof android.widget.TextView && String.valueOf(((android.widget.TextView) v).getText()).contains(text)) {
			return true;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (shows(g.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Clicks row position of a list (its adapter's position, headers counted), or a view inside it. */
	protected void clickRow(String listId, int position, String childId) {
		android.widget.AdapterView<?> list = list(listId);
		android.widget.ListAdapter a = (android.widget.ListAdapter) list.getAdapter();
		View row = a.getView(position, null, list);
		if (childId == null) {
			// With no child id, the click goes through the list, so its item-click listener gets
			// the row, position and adapter id.
			list.performItemClick(row, position, a.getItemId(position));
		} else {
			row.findViewById(app.app().getResources().getIdentifier(childId, "id", app.app().getPackageName())).performClick();
		}
		app.settle();
	}

	/** Lets the clock run (and the app's background work finish) until done, for at most 10 s of the clock. */
	protected void waitUntil(java.util.function.BooleanSupplier done) {
		// At most 50 steps of 200 ms, 10 s of clock in all; it returns without failing when done
		// never comes true.
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
			app.waitFor(200);
		}
	}

	protected String text(String id) {
		// The cast assumes the view is a TextView; String.valueOf turns a null text into "null".
		return String.valueOf(((android.widget.TextView) app.find(id)).getText());
	}

	protected void show(String title) {
		// Prints the top activity's simple name, or "-" when none, then the screen and the new
		// toasts.
		System.out.println("== " + title + " -> " + (app.top() == null ? "-" : app.top().getClass().getSimpleName()));
		System.out.print(app.screen());
		for (String s : app.newToasts()) {
			System.out.println("  toast: " + s);
		}
	}
}
