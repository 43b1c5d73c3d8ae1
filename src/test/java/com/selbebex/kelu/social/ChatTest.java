/*
 * Tests drive the chat screen as Ann on a Robolectric phone, then check what really left the phone
 * by reading Bob's server messages through bobsMessages. Each test first builds accounts,
 * friendships, organizations or blocks, either with the shared helpers or with direct server posts
 * under Bob's or Ann's session. Only then does Ann log in on the phone. Each test opens the
 * conversation with openChatWithBob, acts on the UI, and asserts both the rendered screen text and
 * the server's answer. A server change made while Ann is already logged in reaches the phone only
 * after push.
 */
package com.selbebex.kelu.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import com.selbebex.kelu.activity.ChooseOrganizationInviteActivity;
import com.selbebex.kelu.activity.IMConversationActivity;
import com.selbebex.kelu.activity.NewVersionDialogActivity;
import com.selbebex.kelu.util.ServerUrls;

import standin.MaintenanceApi;

/** Chatting with a friend: the conversation list, text, emoji and stickers, voice, an organization invite, resend (after reopening the chat), copy and delete, the peer's version. */
public class ChatTest extends SocialTestCase {

	/**
	 * Goes from the friend drawer to the friend list, opens row 0 (Bob, Ann's only friend in every
	 * test that calls this), then presses the chat button on his homepage. The final assertion
	 * makes a wrong screen fail here rather than in a later step.
	 */
	private void openChatWithBob() {
		drawer("slidingmenu_layout_friend");
		app.click("friend_tab_friend_list_ly");
		clickRow("friend_tab_friendlist_content_lv", 0, null);
		app.click("homepage_chat_rl");
		assertEquals(IMConversationActivity.class, app.top().getClass());
	}

	/** The messages Bob's phone fetches from the server. */
	private JSONArray bobsMessages() throws Exception {
		// Messages come back in the order they were sent: the emoji text sent first is read at
		// index 0 and the sticker sent after it at index 1. An empty array means nothing reached
		// Bob, which the blocked-send test relies on.
		return post(ServerUrls.getMessagesUrl, bobSession() + "&count=20").getJSONArray("short_messages");
	}

	/** The first cell of the page shown in a picker pager (emoji or sticker) is tapped. */
	private void tapPickerCell(String pagerId, int cell) {
		// Child 0 of the pager is taken as the grid of the page on show, and cell counts within
		// that grid, so cell 2 is the third picture. settle runs after the click so its work is
		// done before the next step reads the screen or the server.
		ViewGroup grid = (ViewGroup) ((ViewGroup) app.find(pagerId)).getChildAt(0);
		grid.getChildAt(cell).performClick();
		app.settle();
	}

	@Test
	public void aMessageFromAFriendArrivesInTheConversationList() throws Exception {
		friendsAnnLogsIn();
		// The message exists only on the server at this point. The conversation list is read after
		// push, because push is what brings it to the phone.
		post(ServerUrls.sendMessageUrl, bobSession() + "&toUid=" + ann + "&text=" + enc("hi Ann"));
		push("21");
		drawer("slidingmenu_layout_im");
		String screen = app.screen();
		assertTrue(screen, screen.contains("[im_msg_list_item_name_tv] Bob") && screen.contains("[im_msg_list_item_content_tv] hi Ann"));
		clickRow("im_short_message_list_lv", 0, null);
		assertTrue(app.screen(), app.screen().contains("[im_conversation_text_item_tv] hi Ann"));
		app.click("activity_banner_back_img_ll");

		// a row of friend requests may have come above Bob's meanwhile
		longClickRow("im_short_message_list_lv", app.screen().contains("0: [im_msg_list_item_name_tv] Bob") ? 0 : 1, null);
		// A long press on the conversation row asks for confirmation. Only yes removes Bob's
		// conversation from the list.
		assertTrue(app.screen(), app.screen().contains("[confirm_popupwindow_title_tv] Delete this conversation?"));
		app.click("confirm_popupwindow_yes_tv");
		assertFalse(app.screen(), app.screen().contains("[im_msg_list_item_name_tv] Bob"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // as on a phone and in the start command: Robolectric's legacy graphics marks no window visible, so Fresco loads no picture
	public void textWithAnEmojiAndAStickerReachTheFriend() throws Exception {
		friendsAnnLogsIn();
		openChatWithBob();
		app.click("chat_emoji_input_btn");
		app.waitFor(300);
		// The emoji panel is opened and given a moment before its pager is read, since
		// tapPickerCell assumes the page grid is already laid out.
		tapPickerCell("chat_emoji_viewpager", 1);
		app.type("chat_emoji_input_et", "\ud83d\ude0d hello");
		app.click("chat_input_post_btn");
		// Row 1 of the bottom strip shows the sticker pack's description screen. Its use button
		// must be pressed before the sticker pager can be tapped.
		clickRow("chat_bottom_horizontal_listview", 1, null);
		assertTrue(app.screen(), app.screen().contains("[chat_sticker_desc_tv] Four plain stickers"));
		app.click("chat_sticker_use_tv");
		tapPickerCell("chat_sticker_viewpager", 2);
		JSONArray got = bobsMessages();
		// The emoji typed as a UTF-16 surrogate pair reaches the server as its hex code point
		// inside [e] tags, followed by the plain text unchanged.
		assertEquals("[e]1f60d[/e] hello", got.getJSONObject(0).getString("message"));
		// Tapping cell 2 of pack 1 sends "1/3", which matches the picture path sticker/1/gif/3.gif
		// named in the pixel assertion below. In other words, the message is the pack number and
		// the 1-based sticker number.
		assertEquals("1/3", got.getJSONObject(1).getString("message"));
		app.waitFor(1000); // the sticker fades in over its placeholder
		View sticker = app.find("im_conversation_sticker_gif_img");
		// The view is drawn into a bitmap of its own size, and the centre pixel must equal the
		// expected opaque colour, proving the picture replaced its placeholder. If the view had
		// zero width or height, createBitmap would throw before the assertion.
		Bitmap drawn = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
		sticker.draw(new Canvas(drawn));
		assertEquals("the sent sticker shows its picture (sticker/1/gif/3.gif)", 0xFF5082DC, drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
	}

	@Test
	public void aVoiceIsRecordedWhileTheStripIsHeld() throws Exception {
		friendsAnnLogsIn();
		openChatWithBob();
		app.click("chat_input_voice_btn");
		app.waitFor(300);
		// A 1200 ms hold is shown on screen as 1'' and stored on the server as voiceTimeLen 1, so
		// the length is counted in whole seconds.
		app.hold("chat_input_voice_record_btn", 1200);
		app.waitFor(500);
		assertTrue(app.screen(), app.screen().contains("[im_conversation_voice_loading_length_tv] 1''"));
		JSONObject voice = bobsMessages().getJSONObject(0);
		// The voice entry must arrive with type 2. Its length must match the one second shown on
		// Ann's screen.
		assertEquals(2, voice.getInt("type"));
		assertEquals(1, voice.getInt("voiceTimeLen"));
	}

	@Test
	public void aVoiceHeldPastFiftySecondsIsSentOnRelease() throws Exception {
		friendsAnnLogsIn();
		openChatWithBob();
		app.click("chat_input_voice_btn");
		app.waitFor(300);
		// A 52 s hold must still give exactly one message, not a split or a second recording. Its
		// stored length must be over 50, so the recording is not cut off at 50 seconds.
		app.hold("chat_input_voice_record_btn", 52000);
		app.waitFor(500);
		JSONArray got = bobsMessages();
		assertEquals(got.toString(), 1, got.length());
		assertEquals(2, got.getJSONObject(0).getInt("type"));
		assertTrue(got.toString(), got.getJSONObject(0).getInt("voiceTimeLen") > 50);
	}

	@Test
	public void theFriendIsInvitedIntoAnOrganization() throws Exception {
		annAndBobRegister();
		String annS = signInOnServer("ann@example.com", "secret1");
		befriendOnServer(bobSession(), bob, annS, ann);
		// Ann applies to create Rovers, and Bob supports the application. The application id is
		// taken from index 0 of Bob's list, which holds only this one application.
		post(ServerUrls.applyOrganizationUrl, annS + "&name=Rovers&description=walkers");
		long applied = post(ServerUrls.getApplyOrganizationListUrl, bobSession() + "&count=10").getJSONArray("applyOrgs").getJSONObject(0).getLong("id");
		post(ServerUrls.supportCreatedOrganizationUrl, bobSession() + "&id=" + applied);
		annLogsInOnThePhone();
		openChatWithBob();
		app.click("chat_more_input_btn");
		app.waitFor(300);
		app.click("chat_org_btn");
		assertEquals(ChooseOrganizationInviteActivity.class, app.top().getClass());
		clickRow("choose_organization_listview", 0, null);
		assertTrue(app.screen(), app.screen().contains("Rovers"));
		// The invitation is looked for in the orgs array of Bob's message fetch, not in
		// short_messages.
		JSONObject bobsFeed = post(ServerUrls.getMessagesUrl, bobSession() + "&count=20");
		assertEquals("Rovers", bobsFeed.getJSONArray("orgs").getJSONObject(0).getString("orgName"));
	}

	@Test
	public void anInvitationIntoAnOrganizationReadsAsOneAndIsAccepted() throws Exception {
		annAndBobRegister();
		String annS = signInOnServer("ann@example.com", "secret1");
		befriendOnServer(bobSession(), bob, annS, ann);
		// The roles here are the reverse of the test above. Bob creates Rovers and Ann supports
		// it, then Bob invites Ann by her uid, all before her phone logs in.
		post(ServerUrls.applyOrganizationUrl, bobSession() + "&name=Rovers&description=walkers");
		long applied = post(ServerUrls.getApplyOrganizationListUrl, annS + "&count=10").getJSONArray("applyOrgs").getJSONObject(0).getLong("id");
		post(ServerUrls.supportCreatedOrganizationUrl, annS + "&id=" + applied);
		long rovers = post(ServerUrls.getUserJoinedOrganizationListUrl, bobSession()).getJSONArray("userOrgs").getJSONObject(0).getLong("id");
		post(ServerUrls.inviteToOrgUrl, bobSession() + "&orgID=" + rovers + "&invitedUserID=" + ann);
		annLogsInOnThePhone();
		drawer("slidingmenu_layout_im");
		assertTrue(app.screen(), app.screen().contains("[im_msg_list_item_content_tv] [邀请加入组织]"));
		app.clickItem("im_short_message_list_lv", 0, null);
		assertTrue(app.screen(), app.screen().contains("[im_conversation_org_tip1_tv] Invitation into Rovers"));
		// Row 1 of the conversation holds the organization card. Its check-in asks for
		// confirmation, and after the short wait the banner offers Check out, which shows Ann has
		// joined.
		app.clickItem("list", 1, "im_conversation_org_rl");
		app.click("organization_banner_check_in_tv");
		app.click("confirm_popupwindow_yes_tv");
		app.waitFor(500);
		assertTrue(app.screen(), app.screen().contains("[organization_banner_check_out_tv] Check out"));
	}

	@Test
	public void aRefusedMessageIsResentCopiedAndDeleted() throws Exception {
		annAndBobRegister();
		befriendOnServer(bobSession(), bob, signInOnServer("ann@example.com", "secret1"), ann);
		// Bob blocks Ann's messages on the server, so her first send is refused. The phone
		// therefore shows Resend, and Bob's fetch stays empty.
		post(ServerUrls.blockUserMessageUrl, bobSession() + "&toUid=" + ann);
		annLogsInOnThePhone();
		openChatWithBob();
		app.type("chat_emoji_input_et", "first");
		app.click("chat_input_post_btn");
		assertTrue(app.screen(), app.screen().contains("[im_conversation_repost_btn] Resend"));
		assertEquals(0, bobsMessages().length());
		// the chat reopened still offers to resend it
		app.click("activity_banner_back_img_ll");
		app.back();
		openChatWithBob();
		assertTrue(app.screen(), app.screen().contains("[im_conversation_repost_btn] Resend"));

		// The block is lifted before Resend is pressed; otherwise the second send would be refused
		// too. After confirmation, the Resend button must be gone and Bob must hold the text.
		post(ServerUrls.unBlockUserMessageUrl, bobSession() + "&toUid=" + ann);
		clickRow("im_msg_dialog_list_lv", 1, "im_conversation_repost_btn");
		app.click("confirm_popupwindow_yes_tv");
		assertFalse(app.screen(), app.screen().contains("[im_conversation_repost_btn]"));
		assertEquals("first", bobsMessages().getJSONObject(0).getString("message"));

		longClickRow("im_msg_dialog_list_lv", 1, "im_conversation_text_ll");
		app.clickText("Copy");
		ClipboardManager clipboard = (ClipboardManager) app.app().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("first", clipboard.getText().toString());
		// The message menu closes after Copy, so the row is long-pressed again before Delete.
		longClickRow("im_msg_dialog_list_lv", 1, "im_conversation_text_ll");
		app.clickText("Delete");
		assertFalse(app.screen(), app.screen().contains("first"));
	}

	@Test
	public void aFriendWithANewerVersionLeadsToTheUpgradePrompt() throws Exception {
		annAndBobRegister();
		befriendOnServer(bobSession(), bob, signInOnServer("ann@example.com", "secret1"), ann);
		// Bob reports version code 2 for his phone, and version 2.0 is published with a 1000-byte
		// package. This is why Ann's phone, on the older build, shows the tip in the chat.
		post(ServerUrls.uploadUserVersion, bobSession() + "&versioncode=2&osType=android&imTypeList=" + enc("1,2,3,4,5,6,7,8,9,10,11,12"));
		MaintenanceApi.publishVersion(2, "2.0", "normal", "Faster maps", "kelu-2.0.apk", new byte[1000]);
		annLogsInOnThePhone();
		openChatWithBob();
		assertTrue(app.screen(), app.screen().contains("[im_msg_tip_tv] Your Kelu is older than your friend's"));
		app.click("im_msg_tip_btn");
		assertEquals(NewVersionDialogActivity.class, app.top().getClass());
		assertTrue(app.screen(), app.screen().contains("New version 2.0"));
	}
}
