/*
 * Covers browsing footprints that others left in the zone: filtered to the user's friends or
 * organizations, one organization at a time from the hall's strip, the strip's "more" list, and
 * the friends' feed. Each test first seeds data through server calls made as other phones: phone,
 * befriend, organization, and the post helpers. It then enters the hall as Ann and walks the
 * screens. Because waitUntil never fails on its own, each test pairs it with an assertion that
 * reports what the screen showed.
 */
package com.selbebex.kelu.footprints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import android.view.ViewGroup;

import com.selbebex.kelu.activity.LocalFootprintOrganizationActivity;
import com.selbebex.kelu.activity.LocalFriendFootprintActivity;
import com.selbebex.kelu.activity.LocalOrganizationFootprintActivity;
import com.selbebex.kelu.activity.OrganizationLocalFootprintActivity;
import com.selbebex.kelu.activity.RecommendActivity;
import com.selbebex.kelu.util.ServerUrls;

/** Browsing footprints others left: in this zone by my friends and organizations, by one organization, and the friends' feed. */
public class BrowseFootprintTest extends FootprintTestCase {

	@Test
	public void myFriendsFootprintsInThisZone() {
		// Cat is never befriended, so her footprint is the one the friends filter must leave out.
		JSONObject cat = phone("cat@example.com", "Cat");
		befriend(bob, ann);
		bobPostsText("Bob was here", 0);
		postsText(cat, "Cat was here");
		enterHall();
		// The hall's count covers Bob only: one friend's footprint, although two were posted.
		waitUntil(() -> app.screen().contains("本地有1条我好友的印迹"));
		assertTrue(app.screen(), app.screen().contains("本地有1条我好友的印迹"));
		app.click("btn_zone_footprint_browse_local_firend");
		waitUntil(() -> app.screen().contains("Bob was here"));
		assertTrue(app.top() instanceof LocalFriendFootprintActivity);
		assertFalse(app.screen(), app.screen().contains("Cat was here"));
		assertFalse(app.screen(), app.screen().contains("Find people to befriend"));
	}

	@Test
	public void withoutFriendsTheFriendsListRecommendsPeople() {
		enterHall();
		app.click("btn_zone_footprint_browse_local_firend");
		app.waitFor(1000);
		assertTrue(app.screen(), app.screen().contains("You have no friends on Kelu yet") && app.screen().contains("Find people to befriend"));
		app.click("local_friend_footprint_none_friend_rl");
		assertTrue(app.top() instanceof RecommendActivity);
	}

	@Test
	public void myOrganizationsFootprintsInThisZone() {
		// Bob founds River Club with Ann as a member, and Cat founds Hill Club alone, so only
		// River Club counts as Ann's organization.
		long river = organization("River Club", bob, ann);
		JSONObject cat = phone("cat@example.com", "Cat");
		long hill = organization("Hill Club", cat);
		bobPostsText("The club was here", river);
		// The orgID field tags Cat's footprint with Hill Club.
		as(cat, ServerUrls.postMsgUrl, "zoneID=" + zoneId + "&type=1&text=" + enc("Hill people were here") + "&orgID=" + hill);
		enterHall();
		waitUntil(() -> app.screen().contains("本地有1条我组织的印迹"));
		assertTrue(app.screen(), app.screen().contains("本地有1条我组织的印迹"));
		app.click("btn_zone_footprint_browse_local_organization");
		waitUntil(() -> app.screen().contains("The club was here"));
		assertTrue(app.top() instanceof LocalOrganizationFootprintActivity);
		String screen = app.screen();
		assertTrue(screen, screen.contains("[local_organization_list_item_name_tv] River Club"));
		assertFalse(screen, screen.contains("Hill people were here"));
	}

	@Test
	public void oneOrganizationsFootprintsFromTheHallsStrip() {
		// Hill Club is the only organization with a footprint in the zone, so it becomes the
		// strip's first item.
		JSONObject cat = phone("cat@example.com", "Cat");
		long hill = organization("Hill Club", cat);
		as(cat, ServerUrls.postMsgUrl, "zoneID=" + zoneId + "&type=1&text=" + enc("Hill people were here") + "&orgID=" + hill);
		bobPostsText("Bob was here", 0);
		enterHall();
		waitUntil(() -> app.screen().contains("[tv_organization_name] #Hill Club#"));
		// The point (20, 60) falls on the strip's first item, Hill Club.
		app.tap("viewPage", 20, 60);
		waitUntil(() -> app.screen().contains("Hill people were here"));
		assertTrue(app.top() instanceof OrganizationLocalFootprintActivity);
		String screen = app.screen();
		assertTrue(screen, screen.contains("[organization_local_footprint_organization_name_tv] Hill Club"));
		// Bob's untagged footprint must stay out of the organization's page.
		assertFalse(screen, screen.contains("Bob was here"));
	}

	@Test
	public void aNewcomerWhoScrollsTheHallIsShownHowToPost() {
		// Ten footprints make the hall list long enough to scroll past the points where the popups
		// appear.
		for (int k = 0; k < 10; k++) {
			bobPostsText("Bob was here " + k, 0);
		}
		enterHall();
		// Ann is new: she registered on this phone, as its register screen marks
		application().setNewRegisterUser(application().getUid());
		// The first scroll far down tells of the new version's votes; the next one shows a newcomer how to post.
		app.scroll("zone_browse_footprint_list", 6);
		// Back closes the first popup before the second scroll.
		app.back();
		assertFalse(app.screen(), app.screen().contains("Tap the button below to leave your first footprint here"));
		app.scroll("zone_browse_footprint_list", 7);
		assertTrue(app.screen(), app.screen().contains("[newbie_guide_popupwindow_tip2_tv] Tap the button below to leave your first footprint here"));
	}

	@Test
	public void organizationsPresentHereBeyondTheStrip() {
		// Nine organizations, each from a new founder phone and each with one tagged footprint,
		// are more than the strip holds.
		for (int k = 0; k < 9; k++) {
			JSONObject founder = phone("f" + k + "@clubs.org", "Founder" + k);
			long org = organization("Club " + k, founder);
			as(founder, ServerUrls.postMsgUrl, "zoneID=" + zoneId + "&type=1&text=" + enc("Club " + k + " was here") + "&orgID=" + org);
		}
		enterHall();
		// The strip fills only after the hall's data arrives, so the test waits for children
		// before counting them.
		waitUntil(() -> ((ViewGroup) app.find("viewPage")).getChildCount() > 0);
		ViewGroup strip = (ViewGroup) app.find("viewPage");
		// Seven organizations and "more".
		assertEquals(8, strip.getChildCount());
		// Child 7, the eighth, is the "more" item after the seven organizations.
		strip.getChildAt(7).performClick();
		app.settle();
		waitUntil(() -> app.screen().contains("Club 0"));
		assertTrue(app.top() instanceof LocalFootprintOrganizationActivity);
		String screen = app.screen();
		// The "more" list shows all nine clubs, including the two the strip left out.
		for (int k = 0; k < 9; k++) {
			assertTrue(screen, screen.contains("Club " + k));
		}
	}

	@Test
	public void friendsFeed() {
		// As in the zone filter, Cat is not a friend, so her footprint must stay out of the feed.
		JSONObject cat = phone("cat@example.com", "Cat");
		befriend(bob, ann);
		bobPostsText("Bob was here", 0);
		postsText(cat, "Cat was here");
		enterHall();
		drawer("slidingmenu_layout_friend");
		app.waitFor(1000);
		// Switches the friends screen to its feed tab.
		app.click("friend_tab_dynamic_ly");
		waitUntil(() -> app.screen().contains("Bob was here"));
		String screen = app.screen();
		assertTrue(screen, screen.contains("[zone_footprint_item_text_tv] Bob was here"));
		assertFalse(screen, screen.contains("Cat was here"));
		// A footprint lasts a day from its post.
		assertTrue(screen, screen.contains("[zone_footprint_item_disappear_time_tv] 23 hours left"));
		// The like button shows in the feed row, so the footprint can still be acted on there.
		assertTrue(app.find("zone_footprint_item_like_img").isShown());
	}
}
