/*
 * Tests cover the three recommendation screens. The first test builds on the server a social graph
 * that feeds each of them. Ann has Bob plus four more friends. Carol is a friend of Bob only.
 * Dave, a stranger, enters Ann's Park and likes her footprint. Ann's phone should then list Dave
 * as a liker and as a stranger met in Park, and Carol as a friend of a friend whom Ann can ask.
 * The second test shows the friends-of-friends screen stays closed without those extra friends.
 */
package com.selbebex.kelu.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import com.selbebex.kelu.util.ServerUrls;

/** Recommended people: kindred likers, friends of friends, and strangers met in the same lands. */
public class RecommendTest extends SocialTestCase {

	@Test
	public void theThreeRecommendationsNameTheirPeopleAndOneIsAsked() throws Exception {
		annAndBobRegister();
		String annS = signInOnServer("ann@example.com", "secret1");
		befriendOnServer(bobSession(), bob, annS, ann);
		// Eve, Fay, Gus and Hal bring Ann to five friends with Bob, which is more than the four
		// the friends-of-friends screen needs.
		for (String name : new String[] { "Eve", "Fay", "Gus", "Hal" }) {
			int uid = registerOnServer(name + "@example.com", "secret1", name);
			befriendOnServer(signInOnServer(name + "@example.com", "secret1"), uid, annS, ann);
		}
		int carol = registerOnServer("carol@example.com", "secret1", "Carol");
		// Carol is Bob's friend but not Ann's, so she has exactly one friend in common with Ann.
		befriendOnServer(signInOnServer("carol@example.com", "secret1"), carol, bobSession(), bob);
		registerOnServer("dave@example.com", "secret1", "Dave");
		String daveS = signInOnServer("dave@example.com", "secret1");
		long park = post(ServerUrls.setNewLandUrl, annS + "&name=Park&longitude=121.47&latitude=31.23").getLong("id");
		// Dave enters Park before Ann posts there. His single like then gives a liked count of 1
		// and a land met in common.
		post(ServerUrls.enterZoneUrl, daveS + "&zoneID=" + park);
		long footprint = post(ServerUrls.postMsgUrl, annS + "&zoneID=" + park + "&text=hello").getLong("id");
		post(ServerUrls.postMsgLikeUrl, daveS + "&msgID=" + footprint);
		annLogsInOnThePhone();

		app.click("main_actionbar_recommend_tv");
		app.click("friend_recommend_dolike_person_ll");
		String screen = app.screen();
		// The nickname and the like count must sit on adjacent screen lines, the count being at
		// row 0 of its own list.
		assertTrue(screen, screen.contains("[friend_recommend_dolike_person_nickname_tv] Dave\n  0: [friend_recommend_dolike_count_tv] Liked your footprints 1 times"));
		app.click("activity_banner_back_img_ll");
		app.click("friend_recommend_strangers_ll");
		screen = app.screen();
		assertTrue(screen, screen.contains("[friend_recommend_strangers_nickname_tv] Dave") && screen.contains("Park"));
		app.click("activity_banner_back_img_ll");
		app.click("friend_recommend_friends_of_friends_ll");
		screen = app.screen();
		assertTrue(screen, screen.contains("Carol") && screen.contains("1 friends in common"));
		clickRow("friend_recommend_friends_listview", 0, "friend_recommend_friends_add_btn");
		app.type("homepage_add_friend_dialog_reason_et", "hi Carol");
		app.click("activity_banner_right_img");
		// The request made from the recommendation row must reach Carol with its typed reason.
		JSONObject asked = post(ServerUrls.getFriendRequestNoticeUrl, signInOnServer("carol@example.com", "secret1") + "&count=20");
		assertEquals("hi Carol", asked.getJSONArray("friend_request_notices").getJSONObject(0).getString("reason"));
	}

	@Test
	public void friendsOfFriendsWaitForMoreThanFourFriends() {
		// Without the four extra friends the test above adds, the screen shows the note asking for
		// more than 4 friends instead of a list.
		friendsAnnLogsIn();
		app.click("main_actionbar_recommend_tv");
		app.click("friend_recommend_friends_of_friends_ll");
		assertTrue(app.screen(), app.screen().contains("[friend_recommend_friends_no_permission_tv] Make more than 4 friends"));
	}
}
