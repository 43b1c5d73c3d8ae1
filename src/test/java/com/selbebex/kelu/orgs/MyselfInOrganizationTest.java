/*
 * Drives Ann, a plain member of Hikers, through her own tab of the organization's detail: inviting
 * a friend, her threads and footprints, notices and score. Each test first builds the other users
 * and the organization over HTTP with the OrgsTestCase helpers, and only then opens the app.
 * Because of that order, the screens load server state that is already complete. The fields are
 * shared only within one test: annInHikers sets them, and the test and openMyPage then read them.
 */
package com.selbebex.kelu.orgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import com.selbebex.kelu.activity.InviteFriendIntoOrganizationActivity;
import com.selbebex.kelu.activity.MyOrganizationFootprintActivity;
import com.selbebex.kelu.activity.MyOrganizationPostActivity;
import com.selbebex.kelu.activity.OrganizationNoticeActivity;
import com.selbebex.kelu.activity.OrganizationUserScoreActivity;
import com.selbebex.kelu.activity.OrganizationUserScoreWeekDetailActivity;
import com.selbebex.kelu.util.ServerUrls;

/** The member's own page of an organization: inviting friends, her threads, footprints, notices, score. */
public class MyselfInOrganizationTest extends OrgsTestCase {

	/**
	 * Founder of Hikers, set anew by annInHikers in every test; the server replies hold the uid
	 * and userKey that as() sends.
	 */
	private JSONObject bob;
	private JSONObject ann;
	private long hikers;

	/**
	 * Bob founds Hikers with Cat's support, then Ann checks in, so Ann is a member but holds no
	 * seat; call this before anything that reads the fields.
	 */
	private void annInHikers() throws Exception {
		bob = phone("bob@example.com", "Bob");
		ann = phone("ann@example.com", "Ann");
		hikers = found(bob, phone("cat@example.com", "Cat"), "Hikers", "We walk the hills");
		checkIn(ann, hikers);
	}

	/**
	 * Clicks the footprint tab, which only a member's detail shows, so it fails unless annInHikers
	 * ran first.
	 */
	private void openMyPage() {
		openOrganizations("ann@example.com");
		tap("Hikers");
		app.click("organization_detail_tab_footprint_ly");
	}

	@Test
	public void aMemberInvitesAFriend() throws Exception {
		annInHikers();
		JSONObject dan = phone("dan@example.com", "Dan");
		// The request and its acceptance make Dan Ann's friend, which is what puts him in the
		// invite list.
		as(ann, ServerUrls.addFriendRequestUrl, "toUid=" + dan.optInt("uid") + "&reason=hi");
		as(dan, ServerUrls.handlerFriendRequestUrl, "requestUid=" + ann.optInt("uid") + "&isAccept=true");
		openMyPage();
		app.click("organization_user_invite_rl");
		assertEquals(InviteFriendIntoOrganizationActivity.class, app.top().getClass());
		assertShows("[invite_friend_do_like_tip_tv] Invite friends into Hikers");
		assertShows("[invite_friend_into_organization_item_name_tv] Dan");
		clickRow("invite_friend_do_like_listview", 1, "invite_friend_into_organization_item_invite_ll");
		app.waitFor(500);
		assertToast("Invitation sent");
		// Checks the server as well as the toast: Dan's messages must carry Hikers' id as orgID.
		String inbox = as(dan, ServerUrls.getMessagesUrl, "count=10").toString();
		assertTrue(inbox, inbox.contains("\"orgID\":" + hikers));
	}

	@Test
	public void theInviteListScrollsToItsEndAfterFriendsAreDeleted() throws Exception {
		annInHikers();
		// Nine friends are one more than the first page holds, so the list has a second page to
		// load.
		for (int i = 1; i <= 9; i++) {
			JSONObject f = phone("friend" + i + "@example.com", "Friend " + i);
			as(ann, ServerUrls.addFriendRequestUrl, "toUid=" + f.optInt("uid") + "&reason=hi");
			as(f, ServerUrls.handlerFriendRequestUrl, "requestUid=" + ann.optInt("uid") + "&isAccept=true");
		}
		openMyPage();
		app.click("organization_user_invite_rl");
		assertEquals(InviteFriendIntoOrganizationActivity.class, app.top().getClass());
		// the first page holds 8 of the 9; two of them are deleted from their homepages
		for (int i = 0; i < 2; i++) {
			// Row 1 is tapped both times; after each deletion another friend moves into that row.
			clickRow("invite_friend_do_like_listview", 1, "invite_friend_into_organization_item_avatar_img");
			app.click("homepage_delfriend_report_rl");
			app.click("delfriend_report_popupwindow_delfriend_tv");
			app.click("confirm_popupwindow_yes_tv");
			app.waitFor(500);
			// After back, the invite list must still be on top, so deleting from the homepage did
			// not close it.
			app.back();
			assertEquals(InviteFriendIntoOrganizationActivity.class, app.top().getClass());
		}
		// Scrolling to row 6 of the shortened list must leave the invite screen open; only the top
		// activity is checked.
		app.scroll("invite_friend_do_like_listview", 6);
		assertEquals(InviteFriendIntoOrganizationActivity.class, app.top().getClass());
	}

	@Test
	public void aMemberReadsHerThreadsFootprintsAndNotices() throws Exception {
		annInHikers();
		// The thread's id is kept so that Bob can reply to it, which gives Ann one notice.
		long t = as(ann, ServerUrls.postHallPostUrl, "orgID=" + hikers + "&text=" + enc("Ann asks")).optLong("id");
		as(bob, ServerUrls.replyOrganizationPostUrl, "threadID=" + t + "&text=" + enc("Bob answers"));
		// A text footprint into Hikers, which later shows in her footprint list.
		as(ann, ServerUrls.postMsgUrl, "orgID=" + hikers + "&type=1&zoneID=0&text=" + enc("Sunny on the ridge"));
		openMyPage();
		// The one notice comes from Bob's reply to her thread.
		assertShows("[organization_user_notices_count_tv] 1");

		app.click("organization_user_hall_post_rl");
		assertEquals(MyOrganizationPostActivity.class, app.top().getClass());
		assertShows("[organization_post_item_content_tv] Ann asks");
		// Back returns to her page, so the next row can be clicked from there.
		app.click("activity_banner_back_img_ll");

		app.click("organization_user_organization_post_rl");
		assertEquals(MyOrganizationFootprintActivity.class, app.top().getClass());
		assertShows("[zone_footprint_item_text_tv] Sunny on the ridge");
		app.click("activity_banner_back_img_ll");

		app.click("organization_user_notices_rl");
		assertEquals(OrganizationNoticeActivity.class, app.top().getClass());
		assertShows("[organization_notice_item_title_tv] New replies to your thread");
		assertShows("[organization_notice_reply_item_tv] Bob: Bob answers");
	}

	@Test
	public void herThreadsPastTheFirstPageComeWhenSheScrollsDown() throws Exception {
		annInHikers();
		// Zero-padded names keep the marker unique: with "Walk 1", the check for "] Walk 1" would
		// also match "Walk 10" and "Walk 11".
		for (int i = 1; i <= 11; i++) {
			as(ann, ServerUrls.postHallPostUrl, "orgID=" + hikers + "&text=" + enc(String.format("Walk %02d", i)));
		}
		openMyPage();
		app.click("organization_user_hall_post_rl");
		// The newest thread shows first, so Walk 11 is on the first page and Walk 01 is not.
		assertShows("[organization_post_item_content_tv] Walk 11");
		// Scrolls at most 50 times, 200 ms apart, which is about 10 s of the clock; each scroll to
		// the last row lets the next page load, and the loop stops once Walk 01 shows.
		for (int tries = 0; tries < 50 && !app.screen().contains("] Walk 01"); tries++) {
			app.scroll("my_organization_post_listview", 11);
			app.waitFor(200);
		}
		assertShows("[organization_post_item_content_tv] Walk 01");
	}

	@Test
	public void aMemberReadsHerScoreAndItsWeek() throws Exception {
		annInHikers();
		// One footprint today; the test expects it to count as 1 point, both in the score and in
		// the week.
		as(ann, ServerUrls.postMsgUrl, "orgID=" + hikers + "&type=1&zoneID=0&text=" + enc("Sunny on the ridge"));
		openMyPage();
		assertShows("[organization_user_score_my_score_tv] 1");
		app.click("organization_user_score_my_score_tv");
		app.waitFor(500);
		assertEquals(OrganizationUserScoreActivity.class, app.top().getClass());
		assertShows("[organization_user_score_my_score_tv] 1");
		assertShows("[organization_user_score_week_score_tv] 1 points this week");
		assertShows("[organization_user_score_today_score_tv] Today: 1 points");
		assertShows("[organization_user_score_today_footprint_count_tv] Footprints: 1");
		assertShows("[organization_user_score_historical_score_tv] All time: 0 points");
		app.click("organization_user_score_week_score_detail_tv");
		app.waitFor(500);
		assertEquals(OrganizationUserScoreWeekDetailActivity.class, app.top().getClass());
		assertShows("[organization_user_score_week_detail_lv] <list of 7>");
		assertShows("[organization_user_score_week_detail_list_item_score_tv] 1");
		// the today block (its date and weekday) shows on today's row only
		android.view.ViewGroup week = (android.view.ViewGroup) app.find("organization_user_score_week_detail_lv");
		int today = 0;
		for (int i = 0; i < week.getChildCount(); i++) {
			today += week.getChildAt(i).findViewById(com.selbebex.kelu.R.id.organization_user_score_week_detail_list_item_today_week_tv).isShown() ? 1 : 0;
		}
		assertEquals(1, today);
	}
}
