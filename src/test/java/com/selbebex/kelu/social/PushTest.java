/*
 * One test covers the push path. It waits for the app to store Ann's Getui client id, then has Bob
 * send a text and a song while Ann is logged in. The test waits for his conversation to appear,
 * opens it, and finally checks with a fresh server session that nothing is left pending for Ann.
 */
package com.selbebex.kelu.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.selbebex.kelu.util.ServerUrls;

/** What Getui hands the app: its client id, bound to the account; a friend's messages pushed while one is logged in, stored and acknowledged. */
public class PushTest extends SocialTestCase {

	@Test
	public void theClientIdIsBoundAndPushedMessagesAreStoredAndAcknowledged() throws Exception {
		friendsAnnLogsIn();
		// Getui gives the phone its client id, which the app binds to Ann's account
		for (int i = 0; i < 50 && application().getUser2GetuiClientID(ann) == null; i++) {
			app.waitFor(200);
		}
		assertNotNull(application().getUser2GetuiClientID(ann));

		// while she is logged in, what Bob sends her is pushed to the phone
		drawer("slidingmenu_layout_im");
		post(ServerUrls.sendMessageUrl, bobSession() + "&toUid=" + ann + "&text=" + enc("hi Ann"));
		post(ServerUrls.sendMusicUrl, bobSession() + "&toUid=" + ann + "&songID=1001&songName=Greensleeves&singer=Traditional&iconUrl=");
		// The same 10 s poll waits for Bob's row, because the pushes arrive on their own time.
		for (int i = 0; i < 50 && !app.screen().contains("[im_msg_list_item_name_tv] Bob"); i++) {
			app.waitFor(200);
		}
		clickRow("im_short_message_list_lv", 0, null);
		String screen = app.screen();
		assertTrue(screen, screen.contains("[im_conversation_text_item_tv] hi Ann"));
		assertTrue(screen, screen.contains("[im_conversation_music_songname_tv] Greensleeves"));
		String annS = signInOnServer("ann@example.com", "secret1");
		// Ann's own fetch must return no short messages, which shows that the phone's receipt left
		// none pending on the server.
		assertEquals(0, post(ServerUrls.getMessagesUrl, annS + "&count=20").getJSONArray("short_messages").length());
	}
}
