/*
 * Exercises what a user does with a footprint. The harness `app` drives the app's screens, while
 * fixtures and checks go straight to the server through `as`, `post` and `asMe`. A typical test
 * posts footprints, replies, likes or votes as other users, enters the hall or the notices and
 * taps a row view. It then waits for text in the dump from app.screen() and asserts on both that
 * dump and the server's own record. The static helpers at the end read server state, and one test
 * swaps the shared static ServerUrls.getMsgReplyUrl and restores it in a finally block.
 */
package com.selbebex.kelu.footprints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import android.view.View;
import android.view.ViewGroup;

import com.selbebex.kelu.R;
import com.selbebex.kelu.activity.FootprintCommentListActivity;
import com.selbebex.kelu.activity.FootprintDetail1Activity;
import com.selbebex.kelu.activity.FootprintDetail2Activity;
import com.selbebex.kelu.activity.FootprintLikeUsersActivity;
import com.selbebex.kelu.activity.FootprintPushHistoryActivity;
import com.selbebex.kelu.activity.HomePageActivity;
import com.selbebex.kelu.activity.InviteFriendDoLikeActivity;
import com.selbebex.kelu.activity.ReportUserActivity;
import com.selbebex.kelu.util.ServerUrls;

import standin.MaintenanceApi;

/** What one does with a footprint: its detail, where it drifted, comments, likes, votes, delete, report, invite. */
public class FootprintActionsTest extends FootprintTestCase {

	@Test
	public void detailFromAReplyNotice() {
		long mine = postsText(ann, "Ann was here");
		// Bob's reply targets Ann's footprint as both the message and the root, so it shows up as
		// a reply notice for Ann.
		as(bob, ServerUrls.postMsgReplyUrl, "msgID=" + mine + "&rootMsgID=" + mine + "&reply=" + enc("Nice spot") + "&type=1");
		enterHall();
		openNotices();
		// Tapping the footprint in the notice row opens the detail screen, which loads the replies
		// asynchronously; hence the wait for Bob's text.
		clickRow("list", 1, "zone_footprint");
		waitUntil(() -> app.screen().contains("Nice spot"));
		assertTrue(app.top() instanceof FootprintDetail1Activity);
		String screen = app.screen();
		assertTrue(screen, screen.contains("[zone_footprint_item_text_tv] Ann was here"));
		assertTrue(screen, screen.contains("Bob: Nice spot"));
		// a text footprint shows no voice button (nor a vote's, a song's or a video's views)
		assertFalse(screen, screen.contains("[zone_footprint_item_voice_btn_operation]"));
	}

	@Test
	public void aLikeFromTheFriendsFeedCarriesItHereAndItsDriftIsListed() {
		befriend(bob, ann);
		long hill = zoneAt(bob, "Hilltop", "121.50", "31.26");
		// The footprint sits in Bob's Hilltop land, and Ann's like from the friends feed is what
		// carries it to her land.
		long bobs = as(bob, ServerUrls.postMsgUrl, "zoneID=" + hill + "&type=1&text=" + enc("Bob on the hill")).optLong("id");
		enterHall();
		drawer("slidingmenu_layout_friend");
		app.waitFor(1000);
		app.click("friend_tab_dynamic_ly");
		waitUntil(() -> app.screen().contains("Bob on the hill"));
		clickRow("list", rowWith("list", "Bob on the hill"), "zone_footprint_item_like_img");
		// The server's like count is polled until the like lands, since the tap returns before the
		// request completes.
		waitUntil(() -> detail(bob, bobs).optInt("likeCount") == 1);

		// Back in the hall it has drifted here; where it drifted lists both lands.
		drawer("slidingmenu_layout_nativie");
		app.waitFor(1000);
		// Refreshing the hall reloads the list, so the drifted footprint shows with its distance.
		app.click("main_actionbar_refresh_fl");
		waitUntil(() -> app.screen().contains("Bob on the hill"));
		// Hilltop to Riverside, in km
		assertTrue(app.screen(), app.screen().contains("4.39 km away"));
		clickRow("list", rowWith("list", "Bob on the hill"), "zone_footprint_item_source_tv");
		assertTrue(app.top() instanceof FootprintPushHistoryActivity);
		waitUntil(() -> app.screen().contains("Hilltop"));
		String screen = app.screen();
		assertTrue(screen, screen.contains("[zone_footprint_expand_zone_name_tv] Hilltop"));
		assertTrue(screen, screen.contains("[zone_footprint_expand_zone_name_tv] Riverside"));
	}

	@Test
	public void footprintAndTheLandsItDriftedToFromALikeNotice() {
		long mine = postsText(ann, "Ann was here");
		// Each entry is a land name, a longitude and a latitude. A new phone user for each land
		// creates the land and likes Ann's footprint from it, so the footprint drifts to both.
		String[][] lands = { { "Hilltop", "121.50", "31.26" }, { "Lakeside", "121.53", "31.29" } };
		for (String[] land : lands) {
			JSONObject fan = phone(land[0] + "@example.com", land[0] + " fan");
			long zone = zoneAt(fan, land[0], land[1], land[2]);
			as(fan, ServerUrls.postMsgLikeUrl, "msgID=" + mine + "&rootMsgID=" + mine + "&zoneID=" + zone);
		}
		enterHall();
		openNotices();
		// The row is built straight from the adapter rather than found on screen, so its link can
		// be clicked even when the row is out of view. settle then runs the work the click queued.
		View row = list("list").getAdapter().getView(rowWith("list", "Ann was here"), null, list("list"));
		row.findViewById(R.id.tv_findByfootprint).performClick();
		app.settle();
		assertTrue(app.top() instanceof FootprintDetail2Activity);
		waitUntil(() -> app.screen().contains("Lakeside"));
		String screen = app.screen();
		assertTrue(screen, screen.contains("Ann was here"));
		// Besides the two liking lands, Riverside must be listed too.
		assertTrue(screen, screen.contains("Hilltop") && screen.contains("Riverside"));
		assertFalse(screen, screen.contains("[zone_footprint_item_voice_btn_operation]"));
	}

	@Test
	public void theLandsItDriftedToComeTwelveToAPage() {
		long mine = postsText(ann, "Ann was here");
		// Thirteen fans make LandA to LandM at longitudes 121.50 to 121.62, and each likes the
		// footprint from its own land.
		for (int k = 0; k < 13; k++) {
			JSONObject fan = phone("fan" + k + "@example.com", "Fan " + k);
			long zone = zoneAt(fan, "Land" + (char) ('A' + k), "121." + (50 + k), "31.26");
			as(fan, ServerUrls.postMsgLikeUrl, "msgID=" + mine + "&rootMsgID=" + mine + "&zoneID=" + zone);
		}
		enterHall();
		openNotices();
		View row = list("list").getAdapter().getView(rowWith("list", "Ann was here"), null, list("list"));
		row.findViewById(R.id.tv_findByfootprint).performClick();
		app.settle();
		waitUntil(() -> app.screen().contains("LandM"));
		// the oldest two, LandA and Riverside, come when the list is scrolled to its end
		assertFalse(app.screen(), app.screen().contains("Riverside"));
		// Scrolling to the last row asks for the next page.
		app.scroll("list", list("list").getAdapter().getCount() - 1);
		waitUntil(() -> app.screen().contains("Riverside"));
		String screen = app.screen();
		assertTrue(screen, screen.contains("LandA") && screen.contains("Riverside"));
	}

	@Test
	public void commentsListedAndPosted() {
		long bobs = bobPostsText("Bob was here", 0);
		JSONObject cat = phone("cat@example.com", "Cat");
		// Cat's reply is the top comment that the test later replies to.
		as(cat, ServerUrls.postMsgReplyUrl, "msgID=" + bobs + "&rootMsgID=" + bobs + "&reply=" + enc("First!") + "&type=1");
		enterHall();
		clickRow("list", 2, "zone_footprint_item_reply_tv");
		assertTrue(app.top() instanceof FootprintCommentListActivity);
		waitUntil(() -> app.screen().contains("Cat: First!"));
		// a tap on the author's avatar opens his homepage
		app.tap("footprint_comment_list_avatar_img", 20, 20);
		assertTrue(app.screen(), app.top() instanceof HomePageActivity && app.screen().contains("[homepage_user_name_tv] Cat"));
		app.back();
		// a tap on the top comment replies to it
		clickRow("footprint_comment_listview", 1, null);
		app.type("common_emoji_input_et", "Lovely");
		app.click("common_emoji_input_post_btn");
		waitUntil(() -> app.screen().contains("Lovely"));
		// split with limit -1 keeps trailing empty parts, so exactly two parts means the text
		// occurs once, even when it is at the very end of the dump.
		assertEquals("the top comment is listed once", 2, app.screen().split("First!", -1).length);
		JSONArray replies = as(bob, ServerUrls.getMsgReplyUrl, "msgID=" + bobs + "&rootMsgID=" + bobs + "&count=10").optJSONArray("replies");
		assertEquals(2, replies.length());
		// Entry 0 must be the reply posted from the screen, addressed to Cat's uid.
		assertEquals(cat.optInt("uid"), replies.optJSONObject(0).optInt("toUid"));
	}

	@Test
	public void aPullOnTheCommentsShowsRepliesPostedSinceTheyOpened() {
		long bobs = bobPostsText("Bob was here", 0);
		JSONObject cat = phone("cat@example.com", "Cat");
		as(cat, ServerUrls.postMsgReplyUrl, "msgID=" + bobs + "&rootMsgID=" + bobs + "&reply=" + enc("First!") + "&type=1");
		enterHall();
		clickRow("list", 2, "zone_footprint_item_reply_tv");
		waitUntil(() -> app.screen().contains("Cat: First!"));
		// Bob's reply is posted on the server after the list has loaded, so only the refresh that
		// setRefreshing starts in code can bring it in.
		as(bob, ServerUrls.postMsgReplyUrl, "msgID=" + bobs + "&rootMsgID=" + bobs + "&reply=" + enc("Thanks Cat") + "&type=1");
		((com.handmark.pulltorefresh.library.PullToRefreshBase<?>) app.find("footprint_comment_listview")).setRefreshing();
		waitUntil(() -> app.screen().contains("Thanks Cat"));
		String screen = app.screen();
		assertTrue(screen, screen.contains("Thanks Cat"));
		assertEquals("the first reply is listed once", 2, screen.split("First!", -1).length);
	}

	@Test
	public void aPageOfCommentsThatFailedToComeIsAskedForAgain() {
		long mine = postsText(ann, "Ann was here");
		// Twelve replies, Remark01 to Remark12, are zero-padded so that no name is contained in
		// another. Remark01 stays off screen until a later page loads.
		for (int k = 1; k <= 12; k++) {
			as(bob, ServerUrls.postMsgReplyUrl, "msgID=" + mine + "&rootMsgID=" + mine + "&reply=" + enc("Remark" + (k < 10 ? "0" : "") + k) + "&type=1");
		}
		enterHall();
		openNotices();
		clickRow("list", 1, "zone_footprint");
		waitUntil(() -> app.screen().contains("Bob: Remark12"));
		assertTrue(app.top() instanceof FootprintDetail1Activity);
		// the network fails as the list reaches its end; the next time it does, the older comments come
		String replies = ServerUrls.getMsgReplyUrl;
		// Nothing listens on port 1 of the loopback address, so the page request fails. The
		// finally block restores the static URL so later requests and tests reach the server
		// again.
		ServerUrls.getMsgReplyUrl = "http://127.0.0.1:1/rivenAllInOne/footprint/v_4_2_0/queryMsgReply";
		try {
			app.scroll("im_notice_footprint_reply_lv", list("im_notice_footprint_reply_lv").getAdapter().getCount() - 1);
			// The loading row going away shows that the failed request has finished.
			waitUntil(() -> !app.screen().contains("Loading…"));
		} finally {
			ServerUrls.getMsgReplyUrl = replies;
		}
		assertFalse(app.screen(), app.screen().contains("Remark01"));
		// A second scroll to the end must ask for the failed page again, this time at the real
		// URL.
		app.scroll("im_notice_footprint_reply_lv", list("im_notice_footprint_reply_lv").getAdapter().getCount() - 1);
		waitUntil(() -> app.screen().contains("Bob: Remark01"));
		assertTrue(app.screen(), app.screen().contains("Bob: Remark01"));
	}

	@Test
	public void likeAndWhoLiked() {
		long bobs = bobPostsText("Bob was here", 0);
		long mine = postsText(ann, "Ann was here");
		for (int k = 0; k < 7; k++) {
			JSONObject fan = phone("fan" + k + "@example.com", "Fan" + k);
			// Seven fans like Ann's footprint, each as a new phone user.
			as(fan, ServerUrls.postMsgLikeUrl, "msgID=" + mine + "&rootMsgID=" + mine);
		}
		enterHall();
		// Row 3 holds Bob's footprint, as the like count checked on his footprint on the server
		// shows.
		clickRow("list", 3, "zone_footprint_item_like_img");
		waitUntil(() -> detail(bob, bobs).optInt("likeCount") == 1);
		assertEquals(1, detail(bob, bobs).optInt("likeCount"));

		// Seven people liked my footprint: the notice shows six of them and "more".
		openNotices();
		assertEquals(7, ((ViewGroup) app.find("im_notice_footprint_detail_like_users_ll")).getChildCount());
		// the seventh avatar, of 32 dp and 4 dp apart
		app.tap("im_notice_footprint_detail_like_users_ll", 6 * 36 + 16, 16);
		assertTrue(app.top() instanceof FootprintLikeUsersActivity);
		waitUntil(() -> app.screen().contains("Fan6"));
		String screen = app.screen();
		for (int k = 0; k < 7; k++) {
			assertTrue(screen, screen.contains("Fan" + k));
		}
	}

	@Test
	public void voteAndVoters() {
		long vote = bobPostsVote("Red or blue?");
		enterHall();
		clickRow("list", 2, "footprint_item_vote_right_image_iv");
		// myVote 1 means the right side, which is the image that was tapped.
		waitUntil(() -> myVote(vote) == 1);
		// Someone else votes meanwhile; asking who voted brings the new counts.
		JSONObject cat = phone("cat@example.com", "Cat");
		// Cat votes -1, the left side, so each side now has one vote.
		as(cat, ServerUrls.voteMsgUrl, "msgID=" + vote + "&rootMsgID=" + vote + "&vote=-1");
		clickRow("list", 2, "footprint_item_vote_query_info_tv");
		waitUntil(() -> app.screen().contains("2"));
		String screen = app.screen();
		// One vote on each side gives 50% on both.
		assertTrue(screen, screen.contains("[footprint_item_vote_left_supported_rate_tv] 50%"));
		assertTrue(screen, screen.contains("[footprint_item_vote_right_supported_rate_tv] 50%"));
	}

	@Test
	public void deleteMine() {
		long mine = postsText(ann, "Ann was here");
		enterHall();
		// a finger taps Delete on the row as the hall lays it out on the phone's screen
		app.clickItem("list", 2, "zone_footprint_item_disappear_delete_tv");
		app.click("confirm_popupwindow_yes_tv");
		// A missing result defaults to true, so the wait ends only when the server reports result
		// false, meaning the footprint is gone.
		waitUntil(() -> !detail(bob, mine).optBoolean("result", true));
		assertFalse(detail(bob, mine).optBoolean("result"));
		assertFalse(app.screen(), app.screen().contains("Ann was here"));
	}

	@Test
	public void anAdministratorDeletesAFootprintInHisOrganization() {
		long river = organization("River Club", ann, bob);
		bobPostsText("The club was here", river);
		enterHall();
		// The label of Bob's row leads to the organization, whose dynamic entry lists its
		// footprints.
		clickRow("list", 2, "zone_footprint_item_label_ll");
		app.waitFor(1000);
		app.click("organization_detail_dynamic_rl");
		waitUntil(() -> app.screen().contains("The club was here"));
		// The footprint is still in sight: no "gone" row above it, and it can be liked.
		assertFalse(app.screen(), app.screen().contains("Footprints that have gone"));
		assertTrue(app.find("zone_footprint_item_like_img").isShown());
		clickRow("list", rowWith("list", "The club was here"), "zone_footprint_item_disappear_delete_tv");
		app.click("confirm_popupwindow_yes_tv");
		waitUntil(() -> !app.screen().contains("The club was here"));
		// The deleted row gives way to the organization-delete marker.
		assertTrue(app.screen(), app.screen().contains("[zone_footprint_item_org_delete_tv]"));
	}

	@Test
	public void reportTheAuthor() {
		long bobs = bobPostsText("Bob was here", 0);
		enterHall();
		// On someone else's footprint the same delete slot opens the report screen instead.
		clickRow("list", 2, "zone_footprint_item_disappear_delete_tv");
		assertTrue(app.top() instanceof ReportUserActivity);
		app.type("report_user_reason_et", "Rude words");
		app.click("activity_banner_right_img");
		waitUntil(() -> !MaintenanceApi.reports().isEmpty());
		// The single report line carries the footprint's ID and the typed reason.
		assertEquals("2 " + bobs + " Rude words", MaintenanceApi.reports().get(0));
	}

	@Test
	public void inviteFriendsToLikeIt() {
		JSONObject cat = phone("cat@example.com", "Cat");
		befriend(bob, ann);
		befriend(cat, ann);
		postsText(ann, "Ann was here");
		enterHall();
		clickRow("list", 2, "zone_footprint_item_invite_dolike_rl");
		assertTrue(app.top() instanceof InviteFriendDoLikeActivity);
		waitUntil(() -> app.screen().contains("Cat"));
		// Friends may be listed in either order, so Bob's row is 1 when his name comes before
		// Cat's in the dump, and 2 otherwise.
		int row = app.screen().indexOf("nickname_tv] Bob") < app.screen().indexOf("nickname_tv] Cat") ? 1 : 2;
		clickRow("invite_friend_do_like_listview", row, "invite_friend_do_like_invite_rl");
		assertTrue(app.screen(), app.screen().contains("[invite_friend_do_like_nickname_tv] Bob\n  " + row + ": [invite_friend_do_like_invited_tv] Invited"));
		// Only Bob, the invited friend, gets a message; Cat gets none.
		waitUntil(() -> messagesOf(bob).length() > 0);
		assertEquals(1, messagesOf(bob).length());
		assertEquals(0, messagesOf(cat).length());
	}

	/** who names a land at a place; returns its id. */
	static long zoneAt(JSONObject who, String name, String lon, String lat) {
		// Sends the name, a fixed description and the coordinates to setNewLandUrl. optLong gives
		// 0 when no id comes back.
		return as(who, ServerUrls.setNewLandUrl, "name=" + name + "&description=far&longitude=" + lon + "&latitude=" + lat).optLong("id");
	}

	/** The footprint as who sees it on the server (result false when it is gone). */
	static JSONObject detail(JSONObject who, long id) {
		// Signs the query with who's uid and userKey. Returns the message object when present,
		// otherwise the whole reply, whose result field deleteMine reads.
		JSONObject o = post(ServerUrls.queryMsgUrl, "uid=" + who.optInt("uid") + "&userKey=" + who.optString("userKey") + "&msgID=" + id);
		return o.optJSONObject("message") == null ? o : o.optJSONObject("message");
	}

	/** My vote on the footprint as the server keeps it: -1 left, 1 right, 0 none. */
	int myVote(long id) {
		// Follows message, then vote, then myVote in the server's record of the footprint, signed
		// as the logged-in user.
		return asMe(ServerUrls.queryMsgUrl, "msgID=" + id).optJSONObject("message").optJSONObject("vote").optInt("myVote");
	}

	/** The short messages waiting for who. */
	static JSONArray messagesOf(JSONObject who) {
		JSONObject o = post(ServerUrls.getMessagesUrl, "uid=" + who.optInt("uid") + "&userKey=" + who.optString("userKey") + "&count=20");
		JSONArray a = o.optJSONArray("messages");
		// A missing messages array becomes an empty one, so callers can compare length() with 0.
		return a == null ? new JSONArray() : a;
	}
}
