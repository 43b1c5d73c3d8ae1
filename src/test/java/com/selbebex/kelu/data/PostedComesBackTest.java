/*
 * Checks that what the app posts comes back from the server onto the screen that lists it: a text
 * footprint in the zone hall, a reply in the comment list, and a chat message in the peer's
 * conversation list. Every test starts with annAtBobsLand. That helper sets the phone's position,
 * has a second account name a land there, logs the app's own user in, and keeps the land id in
 * zoneId. Each test then drives the UI by view-id names, waits on the app's clock, and reads
 * app.screen() as text lines tagged "[view_id] text".
 */
package com.selbebex.kelu.data;

import com.selbebex.kelu.AppTestCase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.selbebex.kelu.activity.FootprintCommentListActivity;
import com.selbebex.kelu.util.ServerUrls;

/**
 * The data layer's round trips, from the program's start: a footprint, a reply and a message that the
 * app posts come back from the stand-in server to the screen that lists them.
 */
public class PostedComesBackTest extends AppTestCase {

	/**
	 * The land id from setNewLandUrl, set in annAtBobsLand; aReplyComesBackToTheCommentList posts
	 * Bob's footprint into it.
	 */
	private long zoneId;

	/** Bob, on another phone, names the land where Ann stands; Ann logs in there. Returns Bob's session. */
	private JSONObject annAtBobsLand() {
		// The position goes in before the app starts, at the same latitude and longitude the land
		// is named with below, so the phone stands inside that land.
		System.setProperty("kelu.location.lat", "31.23");
		System.setProperty("kelu.location.lon", "121.47");
		registerOnServer("bob@example.com", "secret2", "Bob");
		// Bob logs in by email to get the uid and userKey that session() later puts in his forms.
		JSONObject bob = post(ServerUrls.loginByEmailUrl, "version=1&sn=1&email=bob%40example.com&password=secret2");
		// optLong yields 0 when the reply carries no id.
		zoneId = post(ServerUrls.setNewLandUrl, session(bob) + "&name=RiversidePark&description=Trees&longitude=121.47&latitude=31.23").optLong("id");
		launchPastGuide();
		registerOnServer("ann@example.com", "secret1", "Ann");
		logIn("ann@example.com", "secret1");
		// Gives the login time to finish and reach the land screen before a test clicks on it.
		app.waitFor(6000);
		return bob;
	}

	private static String session(JSONObject user) {
		return "version=1&sn=2&uid=" + user.optInt("uid") + "&userKey=" + user.optString("userKey");
	}

	/** Clicks a view inside row {@code position} of a (pull-to-refresh) list. */
	private void clickInRow(String listId, int position, String childId) {
		View v = app.find(listId);
		// A pull-to-refresh wrapper is not itself an AdapterView, so the inner list it wraps is
		// the one whose adapter is read.
		AdapterView<?> list = (AdapterView<?>) (v instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) v).getRefreshableView() : v);
		// The adapter builds a fresh row for the position, not the one laid out on screen;
		// clicking a child of it still runs that row's listeners.
		View row = ((ListAdapter) list.getAdapter()).getView(position, null, list);
		row.findViewById(app.app().getResources().getIdentifier(childId, "id", app.app().getPackageName())).performClick();
		// Runs the work the click posted, so the next screen is up before the caller goes on.
		app.settle();
	}

	@Test
	public void aTextFootprintComesBackToTheZoneHall() {
		annAtBobsLand();
		app.click("zone_check_namedland_checkin_btn");
		app.waitFor(5000);
		app.click("post_menu_button_rl");
		app.click("post_menu_text_ll");
		app.waitFor(1500);
		app.type("footprint_text_post_edittext", "Hello from the river");
		// The banner's right image sends the typed footprint.
		app.click("activity_banner_right_img");
		app.waitFor(5000);
		// The refresh makes the hall load again from the server, so the assertions see the
		// server's copy rather than a local echo.
		app.click("main_actionbar_refresh_fl");
		app.waitFor(5000);
		String screen = app.screen();
		assertTrue(screen, screen.contains("[zone_footprint_item_text_tv] Hello from the river"));
		assertTrue(screen, screen.contains("[zone_footprint_item_author_name_tv] Ann"));
	}

	@Test
	public void aReplyComesBackToTheCommentList() {
		JSONObject bob = annAtBobsLand();
		// Bob's footprint goes to the server before Ann checks in, so the hall's first load
		// already holds it.
		post(ServerUrls.postMsgUrl, session(bob) + "&zoneID=" + zoneId + "&type=1&text=Bobs+bench");
		app.click("zone_check_namedland_checkin_btn");
		app.waitFor(5000);
		assertTrue(app.screen(), app.screen().contains("[zone_footprint_item_text_tv] Bobs bench"));
		// Position 2 is the first footprint row here; the same row is opened again after the
		// reply.
		clickInRow("zone_browse_footprint_list", 2, "zone_footprint_item_reply_tv");
		app.waitFor(3000);
		app.type("common_emoji_input_et", "Nice spot");
		app.click("common_emoji_input_post_btn");
		app.waitFor(3000);
		// Leaving and reopening the comments makes them load from the server, so the final check
		// sees the stored reply and not the input box.
		app.back();
		clickInRow("zone_browse_footprint_list", 2, "zone_footprint_item_reply_tv");
		app.waitFor(3000);
		assertEquals(FootprintCommentListActivity.class, app.top().getClass());
		assertTrue(app.screen(), app.screen().contains("Ann: Nice spot"));
	}

	@Test
	public void aMessageComesBackToThePeersConversationList() {
		annAtBobsLand();
		// A null child id clicks the whole first item of the land's visitor grid.
		app.clickItem("zone_check_namedland_visitor_gv", 0, null);
		app.waitFor(3000);
		app.click("homepage_send_message_rl");
		app.waitFor(3000);
		app.type("chat_emoji_input_et", "Hi Bob");
		app.click("chat_input_post_btn");
		app.waitFor(3000);
		assertTrue(app.screen(), app.screen().contains("[im_conversation_text_item_tv] Hi Bob")
				&& !app.screen().contains("[im_conversation_repost_btn]"));
		// Two backs leave the chat and the homepage and return to the land screen, where check-in
		// is clicked again.
		app.back();
		app.back();
		app.click("zone_check_namedland_checkin_btn");
		app.waitFor(2000);
		// The app logs out through settings, and Bob logs in on the same phone, so his
		// conversation list is read from the server.
		app.click("main_actionbar_more_fl");
		app.click("actionbar_more_menu_item_setting_ll");
		app.click("setting_logout_tv");
		app.waitFor(2000);
		app.type("switch_account_account_et", "bob@example.com");
		app.type("switch_account_password_et", "secret2");
		app.click("switch_account_login_btn");
		app.waitFor(6000);
		app.click("zone_info_top_banner_menu_img");
		app.waitFor(1000);
		app.click("slidingmenu_layout_im");
		app.waitFor(3000);
		String screen = app.screen();
		assertTrue(screen, screen.contains("[im_msg_list_item_name_tv] Ann"));
		assertTrue(screen, screen.contains("[im_msg_list_item_content_tv] Hi Bob"));
	}
}
