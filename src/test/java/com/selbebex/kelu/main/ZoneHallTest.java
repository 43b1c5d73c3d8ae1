/*
 * Covers the footprint hall that opens once Ann is in a zone. Another user's post shows after a
 * manual refresh, the post menu leads to the editors, and a new user's guided path ends at a local
 * organization. The second test builds its server state entirely through other persons' requests
 * before the phone registers, so the newbie tips and the organization they point to already exist.
 */
package com.selbebex.kelu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbebex.kelu.activity.FootprintTextPostActivity;
import com.selbebex.kelu.activity.MainActivity;
import com.selbebex.kelu.activity.MyLocalFootprintActivity;
import com.selbebex.kelu.activity.OrganizationDetailActivity;
import com.selbebex.kelu.util.ServerUrls;

/** The zone's footprint hall: its list, header and menus, and a new user's check-in. */
public class ZoneHallTest extends MainTestCase {

	@Test
	public void theHallListsTheLandsFootprintsAndOpensItsMenus() {
		Person bob = otherPerson("bob@home.com", "Bob");
		// annInTheBundsHall returns the zone ID that Bob needs to post into, and his post appears
		// only after the refresh button is tapped.
		long bund = annInTheBundsHall(bob);
		bob.postText(bund, "Hello from Bob");
		app.click("main_actionbar_refresh_fl");
		app.waitFor(1000);
		assertOn("[zone_footprint_item_author_name_tv] Bob", "[zone_footprint_item_text_tv] Hello from Bob");

		app.click("post_menu_button_rl");
		assertOn("Text", "Pictures", "Voice", "Vote", "Music", "Video");
		app.click("post_menu_text_ll");
		app.waitFor(1500);
		assertEquals(FootprintTextPostActivity.class, app.top().getClass());
		app.back();
		assertTop(MainActivity.class);

		app.click("btn_zone_footprint_browse_local_me");
		assertTop(MyLocalFootprintActivity.class);
	}

	@Test
	public void aNewUserIsCheckedInToALocalOrganization() throws Exception {
		Person bob = otherPerson("bob@home.com", "Bob");
		Person cyd = otherPerson("cyd@home.com", "Cyd");
		// Bob applies and Cyd supports the application, which founds Ferrymen before Ann
		// registers. The application ID is read from the first entry of Cyd's list.
		bob.ask(ServerUrls.applyOrganizationUrl, "&name=Ferrymen&description=" + enc("We row the river"));
		long applied = cyd.ask(ServerUrls.getApplyOrganizationListUrl, "&count=10").getJSONArray("applyOrgs").getJSONObject(0).getLong("id");
		cyd.ask(ServerUrls.supportCreatedOrganizationUrl, "&id=" + applied);
		long bund = bob.nameZone("Bund", BUND_LAT, BUND_LON);
		// Twelve footprints make the hall long enough for the list to be scrolled to positions 5
		// and 8, and that scrolling is what raises the two tips.
		for (int i = 1; i <= 12; i++) {
			bob.postText(bund, "Footprint " + i);
		}

		placePhoneAt(LAT, LON);
		launchPastGuide();
		registerByEmail("ann@home.com");
		watchIntroVideos();
		app.waitFor(4000);
		assertOn("(ZoneInfoFragment)", "This land already has a name. Check in to see its footprints.");
		app.click("newbie_guide_popupwindow_tip_btn");
		app.click("zone_check_namedland_checkin_btn");
		app.waitFor(1000);

		// Scrolling down the hall: first the vote tip, then the guide to a first footprint.
		ListView list = ((PullToRefreshListView) app.find("zone_browse_footprint_list")).getRefreshableView();
		list.setSelection(5);
		app.waitFor(500);
		list.setSelection(8);
		app.waitFor(500);
		assertOn("Tap the button below to leave your first footprint here");
		// The tip's button opens Ferrymen's detail page, and Bob's query by Ann's uid confirms
		// that the server now counts her as a member.
		app.click("newbie_guide_popupwindow_tip_btn");
		app.waitFor(3000);
		assertTop(OrganizationDetailActivity.class);
		assertOn("[activity_banner_title_tv] Ferrymen");
		String joined = bob.ask(ServerUrls.getUserJoinedOrganizationListUrl, "&targetUid=" + application().getUid()).toString();
		assertTrue(joined, joined.contains("\"name\":\"Ferrymen\""));
	}
}
