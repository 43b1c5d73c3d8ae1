/*
 * Checks that media footprints play and that pictures can be viewed, dropped and cropped. Each
 * test first posts content straight to the server through the base class's helpers. It then opens
 * the hall, clicks rows to play, view or pick media, and asserts on the static player state, the
 * top activity or the server's copy. AudioPlayer, FootprintMusicPlayer and VideoPlayerManager hold
 * shared static state, so stopPlaying runs after every test to keep one test's playback out of the
 * next. swipeLeft sends raw touch events and then draws frames, because a pager only scrolls while
 * it is drawn.
 */
package com.selbebex.kelu.footprints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.selbebex.kelu.activity.PhotoGalleryActivity;
import com.selbebex.kelu.activity.VideoPreviewActivity;
import com.selbebex.kelu.util.AudioPlayer;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.StorageUtils;
import com.selbebex.kelu.util.VideoPlayerManager;
import com.selbebex.kelu.view.imagecrop.CropImageActivity;
import com.selbebex.kelu.xiami.FootprintMusicPlayer;
import kelu.start.MediaShelf;

/** Playing what footprints hold, and the pictures: a gallery, dropping a picked one, cropping one. */
public class MediaTest extends FootprintTestCase {

	/**
	 * Runs after each test, whether it passed or failed. The three players are static, so a stream
	 * still playing would otherwise make the next test's isPlay checks true from its start.
	 */
	@After
	public void stopPlaying() {
		AudioPlayer.stopCurrentAudioPlaying();
		FootprintMusicPlayer.stopPlayMusic();
		VideoPlayerManager.stopCurrentPlaying();
	}

	@Test
	public void voiceMusicAndVideoPlayInTheHall() {
		// A blank 3000-byte clip is posted as a type 3 message. The id from that reply is used to
		// read back the voice URL the server stores, and the player's data source must equal that
		// URL.
		long voice = upload(bob, "voice", new byte[3000]);
		long voiced = as(bob, ServerUrls.postMsgUrl, "zoneID=" + zoneId + "&type=3&voiceID=" + voice).optLong("id");
		String voiceUrl = as(bob, ServerUrls.queryMsgUrl, "msgID=" + voiced).optJSONObject("message").optJSONObject("voice").optString("voice");
		as(bob, ServerUrls.postMusicMsgUrl, "zoneID=" + zoneId + "&songID=1002&songName=" + enc("Scarborough Fair") + "&singer=Traditional&text=Listen");
		long cover = upload(bob, "image", MediaShelf.picture(0xff00aa00));
		long video = upload(bob, "video", new byte[5000]);
		as(bob, ServerUrls.postVideoMsgUrl, "zoneID=" + zoneId + "&videoID=" + video + "&coverID=" + cover + "&text=Watch");
		enterHall();

		// The voice row is picked by the 2'' length label it shows.
		clickRow("list", rowWith("list", "2''"), "zone_footprint_item_voice_btn_operation");
		// Half a second for the player to start before isPlaying is read.
		app.waitFor(500);
		assertTrue(AudioPlayer.getMediaPlayer().isPlaying());
		// Matching data sources show that the player was given this message's own voice URL.
		assertEquals(DataSource.toDataSource(voiceUrl), shadowOf(AudioPlayer.getMediaPlayer()).getDataSource());

		// Playing the song stops the voice; the song is fetched from the music service and kept.
		clickRow("list", rowWith("list", "Scarborough Fair"), "zone_footprint_item_music_btn_fl");
		waitUntil(() -> FootprintMusicPlayer.isPlay());
		assertTrue(FootprintMusicPlayer.isPlay());
		// Starting the song must have reset AudioPlayer's last item id to -1.
		assertEquals(-1, AudioPlayer.getLastItemID());
		// The file name comes from the songID 1002 posted above, so this checks the download kept
		// under that id.
		waitUntil(() -> new File(StorageUtils.SONG, "1002.mp3").exists());
		assertTrue(new File(StorageUtils.SONG, "1002.mp3").exists());

		// The video plays in its card; a tap while it plays opens it full screen.
		clickRow("list", rowWith("list", "Watch"), "zone_footprint_item_video_btn");
		waitUntil(() -> VideoPlayerManager.isPlay());
		assertTrue(VideoPlayerManager.isPlay());
		// Starting the video must also have stopped the song.
		assertTrue(!FootprintMusicPlayer.isPlay());
		// A second click on the same button, while the video plays, is what opens the preview
		// screen.
		clickRow("list", rowWith("list", "Watch"), "zone_footprint_item_video_btn");
		assertTrue(app.top() instanceof VideoPreviewActivity);
		// The preview is given the server file path that ends in the uploaded video's id.
		assertTrue(app.top().getIntent().getStringExtra("VIDEO_PATH").endsWith("/rivenUploader/file/" + video));
		app.waitFor(1000);
		assertTrue(app.screen(), app.screen().contains("[video_preview_bottom_duration_tv]"));
	}

	@Test
	public void aVideoPlayedAgainAfterItsEndIsNotHiddenByItsCover() {
		long cover = upload(bob, "image", MediaShelf.picture(0xff00aa00));
		long video = upload(bob, "video", new byte[5000]);
		as(bob, ServerUrls.postVideoMsgUrl, "zoneID=" + zoneId + "&videoID=" + video + "&coverID=" + cover + "&text=Watch");
		enterHall();
		int row = rowWith("list", "Watch");
		app.clickItem("list", row, "zone_footprint_item_video_btn");
		waitUntil(() -> VideoPlayerManager.isPlay());
		assertTrue(VideoPlayerManager.isPlay());
		// The video (a minute long) plays to its end; its cover comes back.
		for (int i = 0; i < 90 && VideoPlayerManager.isPlay(); i++) {
			app.waitFor(1000);
		}
		// The loop gives up after 90 one-second waits, so a video that never stops fails here
		// instead of hanging the test.
		assertTrue(!VideoPlayerManager.isPlay());
		// getChildAt counts only the rows on screen, so the adapter position is offset by the
		// first visible position. For example, row 3 with position 1 first visible is child 2.
		View shown = list("list").getChildAt(row - list("list").getFirstVisiblePosition());
		View coverView = shown.findViewById(com.selbebex.kelu.R.id.zone_footprint_item_video_img);
		assertEquals(View.VISIBLE, coverView.getVisibility());

		// Plays the same row again. The cover must now be hidden and the texture view shown, or
		// the video would play behind its picture.
		app.clickItem("list", row, "zone_footprint_item_video_btn");
		assertTrue(VideoPlayerManager.isPlay());
		assertEquals(View.VISIBLE, shown.findViewById(com.selbebex.kelu.R.id.zone_footprint_item_video_textureview).getVisibility());
		assertEquals(View.GONE, coverView.getVisibility());
	}

	@Test
	public void galleryOfAFootprintsPictures() {
		long red = upload(bob, "image", MediaShelf.picture(0xffcc2222));
		long blue = upload(bob, "image", MediaShelf.picture(0xff2222cc));
		// imgList is a JSON array of the two upload ids, encoded for the form.
		as(bob, ServerUrls.postMsgUrl, "zoneID=" + zoneId + "&type=2&text=Colours&imgList=" + enc("[" + red + "," + blue + "]"));
		enterHall();
		clickRow("list", rowWith("list", "Colours"), "zone_footprint_item_image_count1_img");
		assertTrue(app.top() instanceof PhotoGalleryActivity);
		// The banner shows position/total, counting from the picture tapped.
		assertEquals("1/2", text("activity_banner_title_tv"));
		// One swipe must move the pager on by exactly one page.
		swipeLeft("photo_gallery_vp");
		assertEquals("2/2", text("activity_banner_title_tv"));
	}

	@Test
	public void galleryOfTwoPicturesOnTheAuthorsHomepage() {
		long red = upload(bob, "image", MediaShelf.picture(0xffcc2222));
		long blue = upload(bob, "image", MediaShelf.picture(0xff2222cc));
		as(bob, ServerUrls.postMsgUrl, "zoneID=" + zoneId + "&type=2&text=Colours&imgList=" + enc("[" + red + "," + blue + "]"));
		enterHall();
		clickRow("list", rowWith("list", "Colours"), "zone_footprint_root_author_avatar_img");
		// The homepage list fills in later, so the test waits for the footprint's text before
		// clicking its picture.
		waitUntil(() -> app.screen().contains("[zone_footprint_item_image_tv] Colours"));
		clickRow("homepage_dynamic_listview", rowWith("homepage_dynamic_listview", "Colours"), "zone_footprint_item_image_count1_img");
		assertTrue(app.top() instanceof PhotoGalleryActivity);
		assertEquals("1/2", text("activity_banner_title_tv"));
	}

	@Test
	public void aPickedPictureDroppedBeforePosting() {
		// Two album pictures, which are then picked in order as grid rows 0 and 1.
		media.addPicture("Camera", "red.png", 0xffcc2222);
		media.addPicture("Camera", "blue.png", 0xff2222cc);
		enterHall();
		postMenu("post_menu_image_ll");
		app.click("popupwindow_image_albums_ll");
		clickRow("album_bucket_photo_list_gv", 0, "album_bucket_photo_select_cb");
		clickRow("album_bucket_photo_list_gv", 1, "album_bucket_photo_select_cb");
		app.click("activity_banner_right_button");
		waitUntil(() -> app.screen().contains("[footprint_image_selected_count2_img]"));
		// Opens the gallery on a selected picture. The banner's right image there asks before it
		// drops the picture.
		app.click("footprint_image_selected_count1_img");
		assertTrue(app.top() instanceof PhotoGalleryActivity);
		app.click("activity_banner_right_img");
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets work queued by the confirm click run before the test goes back.
		app.settle();
		app.click("activity_banner_back_img_ll");
		// Once one picture is dropped, the two-picture thumbnail must leave the post screen.
		waitUntil(() -> !app.screen().contains("[footprint_image_selected_count2_img]"));
		app.click("activity_banner_right_img");
		waitUntil(() -> mine().length() > 0);
		// The server must keep only the picture that remains.
		assertEquals(1, mine().optJSONObject(0).optInt("imageCount"));
	}

	@Test
	public void anAvatarPickedAndCroppedWhenRegistering() throws Exception {
		media.addPicture("Camera", "me.png", 0xffdd8844);
		launchPastGuide();
		app.click("startup_register_email_btn");
		app.click("register_photo_layout");
		app.click("popupwindow_image_albums_ll");
		// Null is passed instead of a checkbox id. Picking a picture for the avatar leads straight
		// to the crop screen.
		clickRow("album_bucket_photo_list_gv", 0, null);
		assertTrue(app.top() instanceof CropImageActivity);
		app.click("crop_image_save_btn");
		app.type("loginandregister_email_et", "dan@example.com");
		app.type("loginandregister_password_et", "secret1");
		app.type("register_nickname_et", "Dan");
		app.click("register_female_rb");
		app.click("register_rgbtn");
		// Registration has finished once the application holds a positive uid.
		waitUntil(() -> application().getUid() > 0);

		JSONObject me = asMe(ServerUrls.queryUserUrl, "userIDList=" + enc("[" + application().getUid() + "]")).optJSONArray("users").optJSONObject(0);
		// The avatar is read back from the URL the server reports for the new user.
		try (InputStream in = new URL(me.optString("avatar")).openStream()) {
			Bitmap avatar = BitmapFactory.decodeStream(in);
			// The saved crop must be 480 by 480 pixels.
			assertEquals(480, avatar.getWidth());
			assertEquals(480, avatar.getHeight());
			// The centre pixel, at 240,240, must still have the album picture's colour.
			int middle = avatar.getPixel(240, 240);
			// Each channel is shifted out and compared, within 12, with the matching byte of
			// 0xffdd8844. For example, red is middle >> 16 & 0xff checked against 0xdd.
			assertTrue(Integer.toHexString(middle), Math.abs((middle >> 16 & 0xff) - 0xdd) < 12 && Math.abs((middle >> 8 & 0xff) - 0x88) < 12
					&& Math.abs((middle & 0xff) - 0x44) < 12);
		}
	}

	/** A finger drawn right to left across the view; then half a second of frames drawn, as a phone draws them (a pager scrolls as it draws). */
	private void swipeLeft(String id) {
		View v = app.find(id);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// The gesture runs along the view's vertical middle, from 90% to 10% of its width, in
		// window coordinates. For example, a view 1080 wide at x 0 goes from 972 to 108.
		float y = at[1] + v.getHeight() / 2f;
		float from = at[0] + v.getWidth() * 0.9f;
		float to = at[0] + v.getWidth() * 0.1f;
		Activity a = app.top();
		long t = SystemClock.uptimeMillis();
		// All events share downTime t, so together they form one gesture.
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		// Four moves, 10 ms apart, each cover one more fifth of the distance, so the finger moves
		// fast to the left. For example, i=2 is at from + 0.4 × (to − from).
		for (int i = 1; i <= 4; i++) {
			a.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, y, 0));
		}
		// The finger lifts at 50 ms on the end point, which completes the swipe.
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, to, y, 0));
		View decor = a.getWindow().getDecorView();
		// The bitmap is only a drawing target the size of the decor view; its pixels are never
		// read.
		Canvas frame = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		// Thirty draws 16 ms apart take about half a second of frames.
		for (int i = 0; i < 30; i++) {
			decor.draw(frame);
			app.waitFor(16);
		}
	}
}
