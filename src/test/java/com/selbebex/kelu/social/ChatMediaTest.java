/*
 * Sends media in a chat to a friend and checks what arrives on the server. Each test logs in
 * through friendsAnnLogsIn, opens the friend's chat from the friend drawer and uses the chat's
 * more panel. A test can place pictures and videos on the phone with MediaShelf before logging in,
 * and then reads the friend's message feed from the server with bobsFeed. MusicPlayer holds static
 * playback state, so stopPlaying resets it after every test.
 */
package com.selbebex.kelu.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import android.view.View;

import com.selbebex.kelu.activity.IMConversationActivity;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.xiami.MusicPlayer;

import kelu.start.MediaShelf;

@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
/** A photo from the phone's albums, a song found by search and a video from the phone sent in a chat. */
public class ChatMediaTest extends SocialTestCase {

	private JSONObject bobsFeed() {
		// The feed is fetched with the friend's session, so it shows what the friend would
		// receive.
		return post(ServerUrls.getMessagesUrl, bobSession() + "&count=20");
	}

	@After
	public void stopPlaying() {
		// Playback state is static, so without this a song still playing would make the next
		// test's isPlay checks pass by mistake.
		MusicPlayer.stopPlayMusic();
	}

	@Test
	public void aSongTappedAgainWhileItLoadsStillPlays() {
		friendsAnnLogsIn();
		drawer("slidingmenu_layout_friend");
		app.click("friend_tab_friend_list_ly");
		clickRow("friend_tab_friendlist_content_lv", 0, null);
		app.click("homepage_chat_rl");
		app.click("chat_more_input_btn");
		app.waitFor(300);
		app.click("chat_music_btn");
		app.type("search_music_keyword_et", "Green");
		app.click("search_music_img");
		clickRow("search_music_listview", 1, "search_music_item_rl");
		assertTrue(app.screen(), app.screen().contains("[im_conversation_music_songname_tv] Greensleeves"));

		// a second tap while the song's details are still on their way
		View play = app.find("im_conversation_music_btn");
		// Both taps happen before any pending work runs, so the second tap lands while the first
		// is still loading the song's details.
		play.performClick();
		play.performClick();
		app.settle();
		// Polls every 200 ms for up to 25 rounds (5 s), stopping as soon as the player reports
		// playing.
		for (int i = 0; i < 25 && !MusicPlayer.isPlay(); i++) {
			app.waitFor(200);
		}
		assertTrue(MusicPlayer.isPlay());
	}

	@Test
	public void aPhotoASongAndAVideoReachTheFriend() throws Exception {
		MediaShelf media = MediaShelf.install();
		media.addPicture("Camera", "hills.png", 0xff22aa22);
		media.addVideo("walk.mp4", 4000, 0xff22aa22);
		friendsAnnLogsIn();
		drawer("slidingmenu_layout_friend");
		app.click("friend_tab_friend_list_ly");
		clickRow("friend_tab_friendlist_content_lv", 0, null);
		app.click("homepage_chat_rl");
		assertEquals(IMConversationActivity.class, app.top().getClass());
		app.click("chat_more_input_btn");
		app.waitFor(300);
		app.click("chat_albums_btn");
		app.clickItem("album_bucket_photo_list_gv", 0, "album_bucket_photo_select_cb");
		app.click("activity_banner_right_button");
		app.waitFor(1000);
		assertTrue(app.screen(), app.screen().contains("[im_conversation_image_grid_item_img]"));
		// Reading index 0 expects the newest message first in the returned list.
		JSONObject photo = bobsFeed().getJSONArray("short_messages").getJSONObject(0);
		assertEquals(3, photo.getInt("type"));
		assertEquals(64, photo.getInt("imageWidth"));

		app.click("chat_more_input_btn");
		app.waitFor(300);
		app.click("chat_music_btn");
		app.type("search_music_keyword_et", "Green");
		app.click("search_music_img");
		clickRow("search_music_listview", 1, "search_music_item_rl");
		assertEquals(IMConversationActivity.class, app.top().getClass());
		assertTrue(app.screen(), app.screen().contains("[im_conversation_music_songname_tv] Greensleeves"));
		assertEquals(1001, bobsFeed().getJSONArray("smsSongs").getJSONObject(0).getLong("songID"));

		// the more panel is still open after the song
		app.click("chat_video_btn");
		app.waitFor(500);
		clickRow("video_list_gridview", 1, "video_item_img");
		app.waitFor(1000);
		assertTrue(app.screen(), app.screen().contains("[im_conversation_image_grid_item_video_play_img]"));
		assertEquals(64, bobsFeed().getJSONArray("smsVideos").getJSONObject(0).getInt("coverWidth"));
	}
}
