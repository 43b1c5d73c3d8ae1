/*
 * Sets up the organization tests around Ann on the emulated phone and other users reached only
 * over HTTP. phone registers an account; the other helpers rely on the uid and userKey in its
 * reply, which as() puts on every call. found, checkIn and members build and read server state,
 * and openOrganizations then logs Ann in and opens the home. clickRow, tap and the assertions act
 * on the current windows and settle the app after each click, so the next step sees the result.
 */
package com.selbebex.kelu.orgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.GraphicsMode;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.selbebex.kelu.AppTestCase;
import com.selbebex.kelu.activity.MainActivity;
import com.selbebex.kelu.util.ServerUrls;

/**
 * The organization tests' start: the user (Ann) logs in on the phone and opens the organizations
 * home from the drawer. Other members act over HTTP as the other phones would. Pictures are drawn
 * and decoded as on a phone (native graphics, as in the start command).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class OrgsTestCase extends AppTestCase {

	/**
	 * Every account registers with this password, and openOrganizations logs in with it.
	 */
	protected static final String PASSWORD = "secret1";

	/** Another phone registers; the reply holds its uid and userKey. */
	protected static JSONObject phone(String email, String nickname) {
		// The email and nickname are URL-encoded, while the password is sent as it stands.
		JSONObject reply = post(ServerUrls.registerByEmailUrl, "version=1&sn=1&gender=0&email=" + enc(email)
				+ "&password=" + PASSWORD + "&nickname=" + enc(nickname));
		assertTrue(reply.toString(), reply.optBoolean("result"));
		return reply;
	}

	protected static JSONObject as(JSONObject phone, String url, String form) {
		// Puts the phone's credentials ahead of the form, so the form must be name=value pairs
		// with no leading "&".
		return post(url, "uid=" + phone.optInt("uid") + "&userKey=" + phone.optString("userKey") + "&version=1&sn=1&" + form);
	}

	/**
	 * The founder applies for an organization and the supporter supports it, so that it is
	 * founded, as the founding screens do; returns its id.
	 */
	protected static long found(JSONObject founder, JSONObject supporter, String name, String description) throws JSONException {
		// Only an application the server accepted can be supported, so the test stops here if it
		// was refused.
		assertTrue(as(founder, ServerUrls.applyOrganizationUrl, "name=" + enc(name) + "&description=" + enc(description)).optBoolean("result"));
		JSONArray applying = as(supporter, ServerUrls.getApplyOrganizationListUrl, "count=20").getJSONArray("applyOrgs");
		for (int i = 0; i < applying.length(); i++) {
			// Supports every application with this name in the supporter's first 20, so a
			// duplicate name gets supported twice.
			if (name.equals(applying.getJSONObject(i).getString("name"))) {
				as(supporter, ServerUrls.supportCreatedOrganizationUrl, "id=" + applying.getJSONObject(i).getLong("id"));
			}
		}
		// Returns the first search hit for the name; names must be unique in a test, and no hit
		// makes getJSONObject(0) throw JSONException.
		JSONArray orgs = as(supporter, ServerUrls.searchOrganizationUrl, "keyword=" + enc(name) + "&count=10").getJSONArray("organizations");
		return orgs.getJSONObject(0).getLong("id");
	}

	/** The phone's user checks in to the organization. */
	protected static void checkIn(JSONObject phone, long org) {
		JSONObject reply = as(phone, ServerUrls.checkInOrganizationUrl, "orgID=" + org);
		assertTrue(reply.toString(), reply.optBoolean("result"));
	}

	/** The nicknames of the organization's members as the server keeps them, sorted. */
	protected static String members(JSONObject phone, long org) throws JSONException {
		// Reads at most 50 members, which is enough for these tests.
		JSONArray users = as(phone, ServerUrls.getOrganizationMemberListUrl, "orgID=" + org + "&count=50").getJSONArray("users");
		java.util.List<String> names = new java.util.ArrayList<String>();
		for (int i = 0; i < users.length(); i++) {
			names.add(users.getJSONObject(i).getString("nickname"));
		}
		// Sorting makes the result independent of the server's order, for example "Ann,Bob".
		java.util.Collections.sort(names);
		return String.join(",", names);
	}

	/** Logs in on the phone and opens the organizations home from the drawer. */
	protected void openOrganizations(String email) {
		// The order matters: the place is set before the launch, and the login must reach
		// MainActivity before the check-in and the drawer.
		standOnALand();
		launchPastGuide();
		logIn(email, PASSWORD);
		assertEquals(MainActivity.class, app.top().getClass());
		checkIn();
		drawer("slidingmenu_layout_organization");
		// Gives the home a second of the clock to load its lists.
		app.waitFor(1000);
	}

	/**
	 * Clicks row {@code position} of a list (a pull-to-refresh list too: its inner list), or a view
	 * in that row; the row on the screen when the list has laid it out. A row with its own click
	 * listener takes the tap itself, as on a phone.
	 */
	protected void clickRow(String listId, int position, String childId) {
		View v = app.find(listId);
		// A pull-to-refresh list wraps the real list, so positions and rows are taken from the
		// inner one.
		AbsListView list = (AbsListView) (v instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) v).getRefreshableView() : v);
		// Maps the adapter position to a laid-out child. For example, with position 5 and first
		// visible 3, shown is 2, the third child on screen; outside the laid-out range, the
		// adapter builds a detached row.
		int shown = position - list.getFirstVisiblePosition();
		View row = shown >= 0 && shown < list.getChildCount() ? list.getChildAt(shown)
				: list.getAdapter().getView(position, null, list);
		// With no child id, a row that has its own listener gets the click; otherwise the list's
		// item click runs, as a tap on a plain row would.
		if (childId == null && row.hasOnClickListeners()) {
			row.performClick();
		} else if (childId == null) {
			list.performItemClick(row, position, list.getAdapter().getItemId(position));
		} else {
			View child = row.findViewById(app.app().getResources().getIdentifier(childId, "id", app.app().getPackageName()));
			// The child must exist in the row and be visible, so a hidden button fails the test
			// instead of being clicked.
			assertTrue(childId + " shown in row " + position, child != null && child.getVisibility() == View.VISIBLE);
			child.performClick();
		}
		// Lets the app finish what the click started before the caller checks the screen.
		app.settle();
	}

	/**
	 * Taps what shows this text on the top window: the nearest view up from it that takes clicks,
	 * or the list row it sits in; waits (up to 10 s of the clock) until the app shows it.
	 */
	protected void tap(String text) {
		View v = null;
		// Up to 50 tries with 200 ms between them, about 10 s; the first try does not wait.
		for (int tries = 0; v == null && tries < 50; tries++) {
			if (tries > 0) {
				app.waitFor(200);
			}
			// Searches from the last window, the top one, downward, so a popup's text wins over
			// the screen under it.
			for (int i = app.windows().size() - 1; i >= 0 && v == null; i--) {
				v = withText(app.windows().get(i), text);
			}
		}
		assertTrue("no \"" + text + "\" on " + app.top().getClass().getSimpleName(), v != null);
		// Climbs up from the text to the first view with a click listener; a row in an AdapterView
		// gets an item click instead; with neither, nothing is clicked.
		while (v != null) {
			if (v.hasOnClickListeners()) {
				v.performClick();
				break;
			}
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				break;
			}
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		app.settle();
	}

	/** Whether the screen (top window and what is over it) shows this line. */
	protected void assertShows(String line) {
		String screen = app.screen();
		assertTrue(screen, screen.contains(line));
	}

	protected void assertToast(String text) {
		String toasts = app.newToasts().toString();
		assertTrue(toasts, toasts.contains(text));
	}

	private static View withText(View v, String text) {
		// A view that is not visible hides its whole subtree, so its text is never matched.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		// contentEquals compares the text as a CharSequence, so styled text matches too, but only
		// the whole text.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
