/*
 * Tests cover changing a relation from a friend's homepage. Each test opens Bob's homepage and
 * uses its footer popups to black list, restore, delete, block, unblock or report him. Each step
 * is checked three ways: the footer text (through footerShows), Bob's server view of the relation
 * (through bobSeesAnnAs), and where shown the phone's own tables. Steps within a test depend on
 * the state left by the one before.
 */
package com.selbebex.kelu.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.selbebex.kelu.activity.HomePageActivity;
import com.selbebex.kelu.activity.ReportUserActivity;
import com.selbebex.kelu.database.BlackListDb;
import com.selbebex.kelu.database.ShortMessageBlockManager;
import com.selbebex.kelu.database.UserFriendManager;
import com.selbebex.kelu.util.ServerUrls;

/** From a homepage: black list and recover a friend, delete him, block and unblock his messages, with or without a report. */
public class RelationsTest extends SocialTestCase {

	private void openBobsHomepage() {
		drawer("slidingmenu_layout_friend");
		app.click("friend_tab_friend_list_ly");
		clickRow("friend_tab_friendlist_content_lv", 0, null);
		assertEquals(HomePageActivity.class, app.top().getClass());
	}

	/** What Bob's phone hears of Ann: "2" friends, "1" none. */
	private String bobSeesAnnAs() throws Exception {
		// The answer's relationship field is a string, so the tests compare it with "1" and "2" as
		// strings.
		return post(ServerUrls.queryUserRelationshipUrl, bobSession() + "&targetUid=" + ann).getString("relationship");
	}

	private boolean footerShows(String text) {
		// The newlines on both sides make the text match only a whole screen line. For example,
		// "Block" does not match inside "Unblock".
		return app.screen().contains("\n" + text + "\n");
	}

	@Test
	public void aBlackListedFriendIsOnTheBlackListAndIsRecovered() throws Exception {
		friendsAnnLogsIn();
		openBobsHomepage();
		app.click("homepage_delfriend_report_rl");
		app.click("delfriend_report_popupwindow_blackfriend_tv");
		assertTrue(app.screen().contains("[confirm_popupwindow_title_tv] Put this user on your black list?"));
		app.click("confirm_popupwindow_yes_tv");
		// After the black list, the footer offers Restore friend, and on the server Ann and Bob
		// are no longer friends.
		assertTrue(app.screen(), footerShows("Restore friend"));
		assertEquals("1", bobSeesAnnAs());
		app.click("activity_banner_back_img_ll");
		// Back on the friend tab, the empty-list notice shows, because Bob was Ann's only friend.
		assertTrue(app.screen(), app.screen().contains("[friend_tab_friendlist_no_friend_info_tv]"));

		app.click("main_actionbar_more_fl");
		app.click("actionbar_more_menu_item_setting_ll");
		app.click("setting_black_list");
		assertTrue(app.screen(), app.screen().contains("0: [black_list_item_nickname_tv] Bob"));
		// Bob's row in the black list opens his homepage again, where recovery turns the relation
		// back into a friendship both on the server and in BlackListDb.
		app.clickItem("black_list_listview", 0, null);
		app.click("homepage_recovery_friend_rl");
		assertTrue(app.screen(), footerShows("Remove friend"));
		assertEquals("2", bobSeesAnnAs());
		assertFalse(BlackListDb.getInstance(app.app()).isExist(ann, bob));
	}

	@Test
	public void aDeletedFriendIsAStrangerWhoseMessagesAreBlockedAndUnblocked() throws Exception {
		friendsAnnLogsIn();
		openBobsHomepage();
		app.click("homepage_delfriend_report_rl");
		app.click("delfriend_report_popupwindow_delfriend_tv");
		app.click("confirm_popupwindow_yes_tv");
		// Deleting makes Bob a stranger. The footer offers Add as friend, and the local friend
		// table no longer pairs him with Ann.
		assertTrue(app.screen(), footerShows("Add as friend"));
		assertEquals("1", bobSeesAnnAs());
		assertFalse(UserFriendManager.getInstance(app.app()).isFriend(ann, bob));

		app.click("homepage_block_report_rl");
		app.click("block_report_popupwindow_block_tv");
		app.click("confirm_popupwindow_yes_tv");
		// Blocking is recorded in the phone's ShortMessageBlockManager and flips the footer to
		// Unblock. Unblocking below must clear both.
		assertTrue(app.screen(), footerShows("Unblock"));
		assertTrue(ShortMessageBlockManager.getInstance(app.app()).isUserBlocked(ann, bob));
		app.click("homepage_unblock_add_friend_rl");
		app.click("unblock_addfriend_popupwindow_unblock_tv");
		assertTrue(app.screen(), footerShows("Block"));
		assertFalse(ShortMessageBlockManager.getInstance(app.app()).isUserBlocked(ann, bob));
	}

	@Test
	public void reportsGoWithDeletingAFriendAndWithBlocking() throws Exception {
		friendsAnnLogsIn();
		openBobsHomepage();
		app.click("homepage_delfriend_report_rl");
		// The black-list-and-report choice opens the report screen first. The black list takes
		// effect once the report is submitted, shown by Restore friend and relationship "1".
		app.click("delfriend_report_popupwindow_blackfriend_report_tv");
		assertEquals(ReportUserActivity.class, app.top().getClass());
		app.type("report_user_reason_et", "rude");
		app.click("activity_banner_right_img");
		assertEquals(HomePageActivity.class, app.top().getClass());
		assertTrue(app.screen(), footerShows("Restore friend"));
		assertEquals("1", bobSeesAnnAs());

		app.click("homepage_report_rl");
		app.type("report_user_reason_et", "spam");
		app.click("activity_banner_right_img");
		String toasts = app.newToasts().toString();
		assertTrue(toasts, toasts.contains("Reported"));
		// After both the black list and the separate report, Bob's messages count as blocked on
		// the phone.
		assertTrue(ShortMessageBlockManager.getInstance(app.app()).isUserBlocked(ann, bob));
	}
}
