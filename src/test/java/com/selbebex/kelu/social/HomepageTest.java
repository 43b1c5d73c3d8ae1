/*
 * Tests cover what a homepage shows, depending on who looks and on the owner's privacy settings.
 * Privacy, lands and posts are set through Bob's server session. Ann then logs in on the phone and
 * opens his homepage through the friend list, or through search when they are not friends. Changes
 * Ann makes to her own homepage on the phone are read back through annsHomepageForBob, which
 * fetches her homepage as Bob's session sees it. Screens are checked by their text, and posts must
 * be absent whenever the permission forbids them.
 */
package com.selbebex.kelu.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import com.selbebex.kelu.activity.AvatarShowActivity;
import com.selbebex.kelu.activity.HomePageActivity;
import com.selbebex.kelu.activity.HomePageFootprintActivity;
import com.selbebex.kelu.activity.HomePageOrganizationActivity;
import com.selbebex.kelu.activity.HomePagePictureGalleryActivity;
import com.selbebex.kelu.activity.HomePageZoneActivity;
import com.selbebex.kelu.util.ServerUrls;

/** A friend's homepage and its screens; one's own homepage and its privacy; what others see of a hidden category, a friends-only homepage or one kept to its owner. */
public class HomepageTest extends SocialTestCase {

	private void openBobsHomepage() {
		drawer("slidingmenu_layout_friend");
		app.click("friend_tab_friend_list_ly");
		clickRow("friend_tab_friendlist_content_lv", 0, null);
		assertEquals(HomePageActivity.class, app.top().getClass());
	}

	/** What Bob's phone (a friend's) hears of Ann's homepage. */
	private JSONObject annsHomepageForBob() {
		// Only user.homepagePermission and zoneLocked are read from the answer. The other
		// parameters are kept fixed so that every call asks the same question.
		return post(ServerUrls.queryUserHistoryUrl, bobSession() + "&targetUid=" + ann + "&maxID=0&count=1&parentType=0");
	}

	@Test
	public void aFriendsHomepageOpensHisFootprintsZonesOrganizationsPicturesAndAvatar() throws Exception {
		annAndBobRegister();
		befriendOnServer(bobSession(), bob, signInOnServer("ann@example.com", "secret1"), ann);
		// kept to his friends, it opens to Ann
		post(ServerUrls.modifyHomepagePermissionUrl, bobSession() + "&homepagePermission=friends");
		long park = post(ServerUrls.setNewLandUrl, bobSession() + "&name=Park&longitude=121.47&latitude=31.23").getLong("id");
		post(ServerUrls.postMsgUrl, bobSession() + "&zoneID=" + park + "&text=" + enc("sunny day"));
		post(ServerUrls.postVoteMsgUrl, bobSession() + "&zoneID=" + park + "&text=" + enc("tea or coffee") + "&leftImgID=1&rightImgID=2");
		annLogsInOnThePhone();
		openBobsHomepage();
		assertTrue(app.screen(), app.screen().contains("[homepage_footprint_count_tv] 2"));
		app.click("homepage_goto_footprint_ly");
		assertEquals(HomePageFootprintActivity.class, app.top().getClass());
		assertTrue(app.screen(), app.screen().contains("[zone_footprint_item_text_tv] sunny day"));
		app.back();
		app.click("homepage_goto_zone_ly");
		assertEquals(HomePageZoneActivity.class, app.top().getClass());
		assertTrue(app.screen(), app.screen().contains("[homepage_zone_name_tv] Park"));
		app.back();
		app.click("homepage_goto_organization_ly");
		assertEquals(HomePageOrganizationActivity.class, app.top().getClass());
		app.back();
		app.click("homepage_goto_photo_ly");
		// Row 1 of the photo grid opens the gallery at the vote post, whose text is then expected
		// on screen.
		clickRow("gv_usercenter_photo", 1, null);
		assertEquals(HomePagePictureGalleryActivity.class, app.top().getClass());
		assertTrue(app.screen(), app.screen().contains("[tv_msgtext] tea or coffee"));
		app.back();
		// Two backs leave the gallery and the photo screen, which brings the avatar back into
		// reach.
		app.back();
		app.click("homepage_user_avatar_iv");
		assertEquals(AvatarShowActivity.class, app.top().getClass());
	}

	@Test
	public void ownHomepageIsMadeFriendsOnlyAndItsLandsHiddenThenShownWithoutAsking() throws Exception {
		annAndBobRegister();
		befriendOnServer(bobSession(), bob, signInOnServer("ann@example.com", "secret1"), ann);
		annLogsInOnThePhone();
		// This drawer entry opens Ann's own homepage, which uses the same HomePageActivity as a
		// friend's.
		drawer("slidingmenu_userid_im");
		assertEquals(HomePageActivity.class, app.top().getClass());
		app.click("activity_banner_right_img");
		// The menu choice must reach the server, so Bob's session must read "friends" afterwards.
		app.click("homepage_actionbar_menu_friend_visible_ll");
		assertEquals("friends", annsHomepageForBob().getJSONObject("user").getString("homepagePermission"));
		app.click("homepage_zone_open_iv");
		assertTrue(app.screen(), app.screen().contains("[confirm_popupwindow_title_tv] Hide my lands"));
		// Ticking the checkbox before yes stores "don't ask again", which is what lets the next
		// tap skip the popup.
		app.click("confirm_popupwindow_checkbox");
		app.click("confirm_popupwindow_yes_tv");
		assertTrue(annsHomepageForBob().getBoolean("zoneLocked"));
		// not asked again: the next tap shows the lands at once
		app.click("homepage_zone_open_iv");
		assertFalse(app.screen(), app.screen().contains("confirm_popupwindow_title_tv"));
		assertFalse(annsHomepageForBob().getBoolean("zoneLocked"));
	}

	@Test
	public void aFriendsHiddenLandsAreRefused() throws Exception {
		annAndBobRegister();
		befriendOnServer(bobSession(), bob, signInOnServer("ann@example.com", "secret1"), ann);
		// Bob hides his lands with a detail permission. Ann's tap on the lands entry must then
		// leave her on his homepage, with a toast instead of the zone screen.
		post(ServerUrls.modifyHomepagePermissionDetailUrl, bobSession() + "&type=2&action=2");
		annLogsInOnThePhone();
		openBobsHomepage();
		app.click("homepage_goto_zone_ly");
		assertEquals(HomePageActivity.class, app.top().getClass());
		assertTrue(app.newToasts().toString().contains("This user keeps the lands private"));
	}

	@Test
	public void aStrangersFriendsOnlyHomepageHidesItsCategories() throws Exception {
		annAndBobRegister();
		post(ServerUrls.modifyHomepagePermissionUrl, bobSession() + "&homepagePermission=friends");
		long park = post(ServerUrls.setNewLandUrl, bobSession() + "&name=Park&longitude=121.47&latitude=31.23").getLong("id");
		post(ServerUrls.postMsgUrl, bobSession() + "&zoneID=" + park + "&text=" + enc("sunny day"));
		annLogsInOnThePhone();
		app.click("main_actionbar_more_fl");
		app.click("actionbar_more_menu_item_add_friend_ll");
		app.type("friend_search_edit", "Bob");
		app.click("friend_search_btn");
		// Ann reaches Bob's homepage by tapping the avatar in search row 1, since he is not in her
		// friend list.
		clickRow("search_user_result_listview", 1, "need_add_friend_list_avatar_img");
		assertEquals(HomePageActivity.class, app.top().getClass());
		String screen = app.screen();
		assertTrue(screen, screen.contains("[homepage_unvisible_tv] Visible to friends only"));
		// Without friendship, the category counters are absent, and the footer offers "Add as
		// friend" on a line of its own.
		assertTrue(screen, !screen.contains("homepage_footprint_count_tv") && screen.contains("\nAdd as friend\n"));
		assertFalse(screen, screen.contains("sunny day"));
	}

	@Test
	public void aHomepageKeptToItsOwnerIsRefusedToAFriend() throws Exception {
		annAndBobRegister();
		befriendOnServer(bobSession(), bob, signInOnServer("ann@example.com", "secret1"), ann);
		// The "myself" permission hides the homepage even from a friend, so Ann sees only the
		// notice and none of the posts.
		post(ServerUrls.modifyHomepagePermissionUrl, bobSession() + "&homepagePermission=myself");
		long park = post(ServerUrls.setNewLandUrl, bobSession() + "&name=Park&longitude=121.47&latitude=31.23").getLong("id");
		post(ServerUrls.postMsgUrl, bobSession() + "&zoneID=" + park + "&text=" + enc("sunny day"));
		annLogsInOnThePhone();
		openBobsHomepage();
		String screen = app.screen();
		assertTrue(screen, screen.contains("[homepage_unvisible_tv] Visible to nobody but the owner"));
		assertFalse(screen, screen.contains("sunny day"));
	}
}
