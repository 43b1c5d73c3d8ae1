package com.selbebex.kelu.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;

import com.selbebex.kelu.util.ServerUrls;

/** What Getui hands the app: its client id, bound to the account; messages carried in the push itself, stored and acknowledged. */
public class PushTest extends SocialTestCase {

	@Test
	public void theClientIdIsBoundAndPushedMessagesAreStoredAndAcknowledged() throws Exception {
		friendsAnnLogsIn();
		Intent cid = new Intent("com.igexin.sdk.action.YOUR_GETUI_APP_ID");
		cid.putExtra("action", 10002);
		cid.putExtra("clientid", "getui-ann");
		app.app().sendBroadcast(cid);
		app.settle();
		assertEquals("getui-ann", application().getUser2GetuiClientID(ann));

		String bobUser = "{\"id\":" + bob + ",\"nickname\":\"Bob\"}";
		JSONObject text = post(ServerUrls.sendMessageUrl, bobSession() + "&toUid=" + ann + "&text=" + enc("hi Ann"));
		push("{\"socketMsgType\":\"21\",\"uid\":" + bob + ",\"toUid\":" + ann + ",\"newType\":1,\"smsID\":" + text.getLong("smsID")
				+ ",\"newMessage\":\"hi Ann\",\"postTime\":" + text.getLong("postTime") + ",\"user\":" + bobUser + "}");
		JSONObject song = post(ServerUrls.sendMusicUrl, bobSession() + "&toUid=" + ann + "&songID=1001&songName=Greensleeves&singer=Traditional&iconUrl=");
		push("{\"socketMsgType\":\"81\",\"toUid\":" + ann + ",\"newType\":10,\"smsID\":" + song.getLong("smsID")
				+ ",\"user\":" + bobUser + ",\"songMsg\":" + song.getJSONObject("songMsg") + "}");
		app.click("slidingmenu_layout_im");
		clickRow("im_short_message_list_lv", 0, null);
		String screen = app.screen();
		assertTrue(screen, screen.contains("[im_conversation_text_item_tv] hi Ann"));
		assertTrue(screen, screen.contains("[im_conversation_music_songname_tv] Greensleeves"));
		String annS = signInOnServer("ann@example.com", "secret1");
		assertEquals(0, post(ServerUrls.getMessagesUrl, annS + "&count=20").getJSONArray("short_messages").length());
	}
}
