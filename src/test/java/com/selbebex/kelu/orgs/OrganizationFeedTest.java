/*
 * Checks the organization footprint feed from the app and again on the server: a member posts a
 * text footprint, and the founder hides another member's. feedOnServer reads the same feed over
 * HTTP that openFeed shows, so each test can check what the server stored after a UI action.
 */
package com.selbebex.kelu.orgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import com.selbebex.kelu.activity.FootprintTextPostActivity;
import com.selbebex.kelu.activity.OrganizationDynamicActivity;
import com.selbebex.kelu.util.ServerUrls;

/** An organization's footprint feed: posting into it, and an administrator hiding a footprint. */
public class OrganizationFeedTest extends OrgsTestCase {

	/**
	 * Fetches up to 20 of the organization's footprints as the given user and returns the raw JSON
	 * text, so a test can search it for fields.
	 */
	private String feedOnServer(JSONObject phone, long org) {
		return as(phone, ServerUrls.getOrganizationFootprintListUrl, "orgID=" + org + "&count=20").toString();
	}

	/**
	 * Logs Ann in and opens Hikers' feed; Ann must already be registered, and Hikers founded.
	 */
	private void openFeed() {
		openOrganizations("ann@example.com");
		tap("Hikers");
		app.click("organization_detail_dynamic_rl");
		app.waitFor(500);
		assertEquals(OrganizationDynamicActivity.class, app.top().getClass());
	}

	@Test
	public void aMemberPostsATextFootprintIntoTheOrganization() throws Exception {
		JSONObject bob = phone("bob@example.com", "Bob");
		long hikers = found(bob, phone("cat@example.com", "Cat"), "Hikers", "We walk the hills");
		checkIn(phone("ann@example.com", "Ann"), hikers);
		openFeed();
		// the first post shows what posting here means
		app.click("organization_post_text_footprint_btn");
		assertShows("Footprints you leave here count for the organization");
		// Swipes past the first page of the tip before its OK button can be clicked.
		app.swipe("left");
		app.click("organization_dynamic_post_tip_ok_btn");
		// The first click only showed the tip, so posting needs a second click.
		app.click("organization_post_text_footprint_btn");
		app.waitFor(500);
		assertEquals(FootprintTextPostActivity.class, app.top().getClass());
		assertShows("Hikers");
		app.type("footprint_text_post_edittext", "Sunny on the ridge");
		app.click("activity_banner_right_img");
		app.waitFor(1000);
		assertEquals(OrganizationDynamicActivity.class, app.top().getClass());
		assertShows("[zone_footprint_item_text_tv] Sunny on the ridge");
		// The footprint must reach the server, not only the local list.
		String feed = feedOnServer(bob, hikers);
		assertTrue(feed, feed.contains("\"text\":\"Sunny on the ridge\""));
	}

	@Test
	public void theFounderHidesAMembersFootprint() throws Exception {
		JSONObject bob = phone("bob@example.com", "Bob");
		JSONObject ann = phone("ann@example.com", "Ann");
		// Ann founds Hikers here, which gives her the founder's right to hide Bob's footprint.
		long hikers = found(ann, phone("cat@example.com", "Cat"), "Hikers", "We walk the hills");
		checkIn(bob, hikers);
		as(bob, ServerUrls.postMsgUrl, "orgID=" + hikers + "&type=1&zoneID=0&text=" + enc("buy my boots"));
		openFeed();
		assertShows("[zone_footprint_item_text_tv] buy my boots");
		// Hides Bob's footprint from its row; the confirm popup follows.
		clickRow("organization_detail_tab_footprint_listview", 2, "zone_footprint_item_disappear_delete_tv");
		app.click("confirm_popupwindow_yes_tv");
		app.waitFor(500);
		assertShows("[zone_footprint_item_org_delete_tv]");
		String feed = feedOnServer(bob, hikers);
		// After hiding, the server's feed reports the footprint with type 4.
		assertTrue(feed, feed.contains("\"type\":4"));
	}
}
