/*
 * Checks the add-friend hub's three sources: phone contacts, Sina Weibo friends and QQ friends.
 * Each test registers Ann and Bob and binds Bob's phone or account on the server so he can be
 * recognised. It uses set() to choose what the Weibo or QQ side reports, then logs Ann in and
 * opens the source. Known users get an Add button and others an Invite button. Two tests make a
 * page fail at the list's end and check that scrolling again fetches it.
 */
package com.selbebex.kelu.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import com.selbebex.kelu.activity.AddFriendDialogActivity;
import com.selbebex.kelu.activity.InviteInfoPostActivity;
import com.selbebex.kelu.util.ServerUrls;

import kelu.start.PhoneContacts;

/** Friends found among the phone's contacts, the Sina Weibo friends and the QQ friends; invitations. */
public class AddFriendsFromTest extends SocialTestCase {

	/**
	 * Opens the action bar's more menu and picks add friend, which leads to the hub of sources.
	 */
	private void openAddFriendHub() {
		app.click("main_actionbar_more_fl");
		app.click("actionbar_more_menu_item_add_friend_ll");
	}

	@Test
	public void aContactOnKeluIsAskedToBeAFriend() throws Exception {
		annAndBobRegister();
		post(ServerUrls.bindPhoneUrl, bobSession() + "&phone=13900000002");
		post(ServerUrls.bindPhoneUrl, signInOnServer("ann@example.com", "secret1") + "&phone=13900000001");
		PhoneContacts contacts = PhoneContacts.install();
		// The spaced number must still match Bob's bound 13900000002. Carol is bound to nobody, so
		// she is offered an invite.
		contacts.add("Bob B", "139 0000 0002");
		contacts.add("Carol", "13900000003");
		annLogsInOnThePhone();
		openAddFriendHub();
		app.click("friend_add_from_contact_tv");
		String screen = app.screen();
		assertTrue(screen, screen.contains("0: [need_add_friend_list_nickname_tv] Bob\n"));
		assertTrue(screen, screen.contains("1: [need_add_friend_list_invite_btn] Invite"));
		// Row 0 is Bob. Adding him opens the dialog for a reason, and sending it turns the row to
		// has-sent.
		clickRow("invite_contact_friends_listview", 0, "need_add_friend_list_add_btn");
		assertEquals(AddFriendDialogActivity.class, app.top().getClass());
		app.type("homepage_add_friend_dialog_reason_et", "found you");
		app.click("activity_banner_right_img");
		assertTrue(app.screen(), app.screen().contains("0: [need_add_friend_list_has_sent_tv]"));
		JSONObject asked = post(ServerUrls.getFriendRequestNoticeUrl, bobSession() + "&count=20");
		// Bob's first friend-request notice must come from Ann.
		assertEquals(ann, asked.getJSONArray("friend_request_notices").getJSONObject(0).getJSONObject("user").getInt("id"));
	}

	@Test
	public void weiboSignInListsWeiboFriendsAndInvitesOne() throws Exception {
		annAndBobRegister();
		set("kelu.weibo.uid", "5001");
		set("kelu.weibo.friends", "5002:bob_wb:m,5003:carol_wb:f");
		// Bob binds Weibo uid 5002 on the server, so bob_wb is a Kelu user and carol_wb is not.
		post(ServerUrls.bindCommonAccountUrl, bobSession() + "&commonType=1&openID=5002&accessToken=t&expiresIn=4102444800000&account=");
		annLogsInOnThePhone();
		openAddFriendHub();
		app.click("friend_add_from_sina_tv");
		app.click("invite_sina_friend_to_bind_btn");
		String screen = app.screen();
		assertTrue(screen, screen.contains("1: [need_add_friend_list_nickname_tv] bob_wb\n  1: [need_add_friend_list_add_btn]"));
		assertTrue(screen, screen.contains("2: [need_add_friend_list_nickname_tv] carol_wb\n  2: [need_add_friend_list_invite_btn]"));
		// Inviting carol_wb opens a post filled in with an @ mention of her name.
		clickRow("invite_sina_friends_listview", 2, "need_add_friend_list_invite_btn");
		assertEquals(InviteInfoPostActivity.class, app.top().getClass());
		assertTrue(app.screen(), app.screen().contains("[invite_info_post_et] Join me on Kelu! @carol_wb"));
		app.click("activity_banner_right_img");
		assertTrue(app.newToasts().toString().contains("Invitation posted"));
		JSONObject annOnServer = post(ServerUrls.loginByEmailUrl, "version=1&sn=1&email=ann%40example.com&password=secret1");
		// Signing in to Weibo in the app bound uid 5001 to Ann, as her login record on the server
		// shows.
		assertEquals("5001", annOnServer.getJSONArray("commonAccount").getJSONObject(0).getString("openID"));
	}

	@Test
	public void aPageOfWeiboFriendsThatFailedIsAskedForAgain() throws Exception {
		annAndBobRegister();
		set("kelu.weibo.uid", "5001");
		set("kelu.weibo.friends", friends("60%1$s:wb%1$s:m", 12));
		annLogsInOnThePhone();
		openAddFriendHub();
		app.click("friend_add_from_sina_tv");
		app.click("invite_sina_friend_to_bind_btn");
		assertTrue(app.screen(), app.screen().contains("wb10"));
		// Weibo refuses the next page for a while (another account is signed in there) as the list reaches its end
		set("kelu.weibo.uid", "5099");
		// Waits until the loading row is gone, which here means the page request has failed.
		toTheEnd("invite_sina_friends_listview", () -> !app.screen().contains("Loading…"));
		assertFalse(app.screen(), app.screen().contains("Loading…"));
		set("kelu.weibo.uid", "5001");
		// With the right uid back, scrolling to the end again must fetch the missing page and show
		// wb12.
		toTheEnd("invite_sina_friends_listview", () -> app.screen().contains("wb12"));
		assertTrue(app.screen(), app.screen().contains("[need_add_friend_list_nickname_tv] wb12"));
	}

	@Test
	public void aPageOfQqFriendsThatFailedIsAskedForAgain() throws Exception {
		annAndBobRegister();
		set("kelu.qq.openid", "QQ01");
		set("kelu.qq.friends", friends("QF%1$s:qq%1$s:qq%1$s:1", 12));
		annLogsInOnThePhone();
		openAddFriendHub();
		app.click("friend_add_from_tencent_tv");
		app.click("invite_qq_friend_to_bind_btn");
		assertTrue(app.screen(), app.screen().contains("qq10"));
		// QQ refuses the token for a while as the list reaches its end
		set("kelu.qq.openid", "QQ99");
		toTheEnd("invite_qq_friends_listview", () -> !app.screen().contains("Loading…"));
		assertFalse(app.screen(), app.screen().contains("Loading…"));
		set("kelu.qq.openid", "QQ01");
		toTheEnd("invite_qq_friends_listview", () -> app.screen().contains("qq12"));
		assertTrue(app.screen(), app.screen().contains("[need_add_friend_list_nickname_tv] qq12"));
	}

	/** A stand-in's friends setting: count entries of the form, numbered 01, 02, ... */
	private static String friends(String form, int count) {
		// Puts commas only between entries and fills each entry's form with its index as two
		// digits. For example, friends("60%1$s:wb%1$s:m", 2) gives "6001:wb01:m,6002:wb02:m".
		StringBuilder b = new StringBuilder();
		for (int k = 1; k <= count; k++) {
			b.append(b.length() == 0 ? "" : ",").append(String.format(form, String.format("%02d", k)));
		}
		return b.toString();
	}

	/** A finger scrolls the list to its end; the clock runs until what it loads (or fails to) is shown. */
	private void toTheEnd(String listId, java.util.function.BooleanSupplier shown) {
		// The PullToRefreshListView wraps a ListView, and that ListView's count gives the last
		// position to scroll to.
		android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) app.find(listId)).getRefreshableView();
		app.scroll(listId, list.getCount() - 1);
		// Polls at most 50 times, 200 ms apart (about ten seconds), and returns without failing;
		// callers assert on the screen afterwards.
		for (int i = 0; i < 50 && !shown.getAsBoolean(); i++) {
			app.waitFor(200);
		}
	}

	@Test
	public void qqSignInListsQqFriendsAndInvitesOne() throws Exception {
		annAndBobRegister();
		set("kelu.qq.openid", "QQ01");
		set("kelu.qq.friends", "QQ02:bobqq:Bob Q:1,QQ03:carolqq:Carol Q:2");
		// Bob's binding of QQ02 makes Bob Q an Add row, while Carol Q gets an Invite row.
		post(ServerUrls.bindCommonAccountUrl, bobSession() + "&commonType=2&openID=QQ02&accessToken=t&expiresIn=4102444800000&account=bobqq");
		annLogsInOnThePhone();
		openAddFriendHub();
		app.click("friend_add_from_tencent_tv");
		app.click("invite_qq_friend_to_bind_btn");
		String screen = app.screen();
		assertTrue(screen, screen.contains("1: [need_add_friend_list_nickname_tv] Bob Q\n  1: [need_add_friend_list_add_btn]"));
		clickRow("invite_qq_friends_listview", 2, "need_add_friend_list_invite_btn");
		// Posts the filled-in invitation for Carol Q and expects the posted toast.
		app.click("activity_banner_right_img");
		assertTrue(app.newToasts().toString().contains("Invitation posted"));
	}
}
