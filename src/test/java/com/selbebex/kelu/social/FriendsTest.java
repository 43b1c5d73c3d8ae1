/*
 * Tests cover making friends from Ann's phone, while Bob and Cat act only through server calls.
 * Searching, sending a request, and answering one are each checked on three sides: the phone
 * screen, the server's lists, and where shown the local UserFriendManager. A server-side action
 * taken while Ann is on the phone is followed by push before the screen is read. Each test starts
 * from annLogsIn, where Ann and Bob are not yet friends.
 */
package com.selbebex.kelu.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import com.selbebex.kelu.activity.AddFriendDialogActivity;
import com.selbebex.kelu.activity.FriendRequestActivity;
import com.selbebex.kelu.activity.SearchUserResultActivity;
import com.selbebex.kelu.database.UserFriendManager;
import com.selbebex.kelu.util.ServerUrls;

/** Friends: finding a user (or no one), asking him to be a friend, answering a request, the friend list. */
public class FriendsTest extends SocialTestCase {

	@Test
	public void searchedUserAcceptsTheRequestAndShowsInTheFriendList() throws Exception {
		annLogsIn();
		app.click("main_actionbar_more_fl");
		app.click("actionbar_more_menu_item_add_friend_ll");
		app.type("friend_search_edit", "Nobody");
		app.click("friend_search_btn");
		// A name with no match keeps Ann on the search screen and only shows a toast. The search
		// is then repeated with Bob's name.
		assertTrue(app.newToasts().toString().contains("未搜索到相关用户"));
		app.type("friend_search_edit", "Bob");
		app.click("friend_search_btn");
		assertEquals(SearchUserResultActivity.class, app.top().getClass());
		clickRow("search_user_result_listview", 1, "need_add_friend_list_add_btn");
		app.type("homepage_add_friend_dialog_reason_et", "hi Bob");
		app.click("activity_banner_right_img");
		assertTrue(app.newToasts().toString().contains("Friend request sent"));
		assertTrue(app.screen(), app.screen().contains("[need_add_friend_list_has_sent_tv]"));
		// The reason typed in the dialog must be stored as Bob's first friend request notice.
		JSONObject asked = post(ServerUrls.getFriendRequestNoticeUrl, bobSession() + "&count=20");
		assertEquals("hi Bob", asked.getJSONArray("friend_request_notices").getJSONObject(0).getString("reason"));

		// Bob accepts on the server. The push lets the open result list switch from "sent" to "has
		// been friend" without being reopened.
		post(ServerUrls.handlerFriendRequestUrl, bobSession() + "&requestUid=" + ann + "&isAccept=true");
		push("53");
		assertTrue(app.screen(), app.screen().contains("[need_add_friend_list_has_been_friend_tv]"));
		// Two backs return from the results and the search screens to the main screen, where the
		// friend drawer is reached.
		app.back();
		app.back();
		drawer("slidingmenu_layout_friend");
		app.click("friend_tab_friend_list_ly");
		assertTrue(app.screen(), app.screen().contains("[friend_list_item_nickname_tv] Bob"));
	}

	@Test
	public void backClosesTheFriendRequestDialogBeforeAnythingIsTyped() throws Exception {
		annLogsIn();
		app.click("main_actionbar_more_fl");
		app.click("actionbar_more_menu_item_add_friend_ll");
		app.type("friend_search_edit", "Bob");
		app.click("friend_search_btn");
		clickRow("search_user_result_listview", 1, "need_add_friend_list_add_btn");
		assertEquals(AddFriendDialogActivity.class, app.top().getClass());
		// Back on the empty dialog must return to the search results rather than leave the results
		// screen as well.
		app.back();
		assertEquals(SearchUserResultActivity.class, app.top().getClass());
	}

	@Test
	public void incomingRequestIsAcceptedFromTheMessageList() throws Exception {
		annLogsIn();
		post(ServerUrls.addFriendRequestUrl, bobSession() + "&toUid=" + ann + "&reason=" + enc("hello Ann"));
		push("51");
		drawer("slidingmenu_layout_im");
		// A request shows as a single "Friend requests" row at position 0 of the message list, and
		// that row opens FriendRequestActivity.
		assertTrue(app.screen(), app.screen().contains("[im_msg_list_item_name_tv] Friend requests"));
		clickRow("im_short_message_list_lv", 0, null);
		assertEquals(FriendRequestActivity.class, app.top().getClass());
		assertTrue(app.screen(), app.screen().contains("[friend_request_item_content_tv] hello Ann"));
		clickRow("friend_request_listview", 0, "friend_request_item_accept_btn");
		assertTrue(app.screen(), app.screen().contains("[friend_request_item_content_tv] You accepted the request"));
		// Accepting on the phone must update the local friend table and the server at once. Bob's
		// friend list, fetched with an empty exclusion list, must have Ann first.
		assertTrue(UserFriendManager.getInstance(app.app()).isFriend(ann, bob));
		JSONObject bobsFriends = post(ServerUrls.getUserFriendListUrl, bobSession() + "&count=30&excludingUidList=[]");
		assertEquals(ann, bobsFriends.getJSONArray("users").getJSONObject(0).getInt("id"));
		// the requests were read: neither the action bar nor the Messages tab counts them
		app.back();
		assertFalse(app.screen(), app.screen().contains("[main_actionbar_new_msg_tip_tv]") || app.screen().contains("[im_tab_shortmessage_new_tv]"));
	}

	@Test
	public void ignoredOrDeletedRequestsLeaveTheMessageListAtOnce() throws Exception {
		annLogsIn();
		// Cat is registered up front so that a second request can arrive after Bob's has been
		// ignored.
		registerOnServer("cat@example.com", "secret1", "Cat");
		post(ServerUrls.addFriendRequestUrl, bobSession() + "&toUid=" + ann + "&reason=" + enc("hello Ann"));
		push("51");
		drawer("slidingmenu_layout_im");
		app.clickItem("im_short_message_list_lv", 0, null);
		app.clickItem("friend_request_listview", 0, "friend_request_item_ignore_btn");
		app.click("confirm_popupwindow_yes_tv");
		app.back();
		// Ignoring the only request must remove the "Friend requests" row as soon as Ann goes
		// back, with no new push.
		assertFalse(app.screen(), app.screen().contains("Friend requests"));

		post(ServerUrls.addFriendRequestUrl, signInOnServer("cat@example.com", "secret1") + "&toUid=" + ann + "&reason=hi");
		push("51");
		// The new request brings back both the row and an unread count of 1 on the Messages tab.
		assertTrue(app.screen(), app.screen().contains("[im_msg_list_item_name_tv] Friend requests") && app.screen().contains("[im_tab_shortmessage_new_tv] 1"));
		// A 1000 ms hold acts as a long press on the row. Confirming deletes the requests, and
		// with them both unread badges must go.
		app.hold("im_msg_list_item_name_tv", 1000);
		app.click("confirm_popupwindow_yes_tv");
		assertFalse(app.screen(), app.screen().contains("Friend requests") || app.screen().contains("[main_actionbar_new_msg_tip_tv]") || app.screen().contains("[im_tab_shortmessage_new_tv]"));
	}
}
