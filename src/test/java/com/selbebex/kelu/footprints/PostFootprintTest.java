/*
 * Checks each kind of footprint post from start to finish. A test reaches a post screen through
 * the hall's post menu, an organization or another footprint, fills it in as a user would, and
 * presses the banner's right image to post. It then polls until mine() is non-empty and reads the
 * fields of the first entry. Most tests also open the local list with
 * btn_zone_footprint_browse_local_me and check the screen text. Album pictures and videos are
 * planted first through media. postTeaOrCoffee is shared by both vote tests, which differ only in
 * whether a vote must be joined first.
 */
package com.selbebex.kelu.footprints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selbebex.kelu.activity.ChooseOrganizationLabelActivity;
import com.selbebex.kelu.activity.FootprintVideoPostActivity;
import com.selbebex.kelu.activity.MyLocalFootprintActivity;
import com.selbebex.kelu.activity.OrganizationDetailActivity;
import com.selbebex.kelu.activity.OrganizationDynamicActivity;
import com.selbebex.kelu.activity.PostFirstFootprintActivity;
import com.selbebex.kelu.activity.ReplaceNoteEditActivity;
import com.selbebex.kelu.util.ServerUrls;
import com.yixia.weibo.sdk.VCamera;
import kelu.start.MediaShelf;

/** Posting footprints into the zone, from the hall's post menu: what the user made reaches the server and comes back in the lists. */
public class PostFootprintTest extends FootprintTestCase {

	@Test
	public void textTaggedWithOneOfMyOrganizations() {
		organization("River Club", bob, ann);
		organization("Hill Club", bob, ann);
		enterHall();
		postMenu("post_menu_text_ll");
		app.type("footprint_text_post_edittext", "Hello from the river");
		app.click("footprint_post_label_img");
		assertTrue(app.top() instanceof ChooseOrganizationLabelActivity);
		RadioGroup choices = (RadioGroup) app.find("choose_organization_label_rg");
		RadioButton hill = null;
		// The choice is found by its visible text, not its position, so the order of organizations
		// does not matter. If no choice matches, hill stays null and the click below throws.
		for (int i = 0; i < choices.getChildCount(); i++) {
			if (((RadioButton) choices.getChildAt(i)).getText().toString().contains("Hill Club")) {
				hill = (RadioButton) choices.getChildAt(i);
			}
		}
		hill.performClick();
		// This first press confirms the label choice and returns to the post screen.
		app.click("activity_banner_right_img");
		assertTrue(text("footprint_post_label_tv").contains("Hill Club"));
		// Back on the post screen, the same banner button now posts the footprint.
		app.click("activity_banner_right_img");
		// Posting is asynchronous, so the test polls until an entry is kept.
		waitUntil(() -> mine().length() > 0);

		JSONObject kept = mine().optJSONObject(0);
		assertEquals("Hello from the river", kept.optString("text"));
		// The footprint is tied by name to the organization chosen above.
		assertEquals("Hill Club", kept.optJSONObject("org").optString("name"));
		app.click("btn_zone_footprint_browse_local_me");
		// Two seconds for the local list to load before its screen is read.
		app.waitFor(2000);
		assertTrue(app.top() instanceof MyLocalFootprintActivity);
		String screen = app.screen();
		assertTrue(screen, screen.contains("[zone_footprint_item_text_tv] Hello from the river"));
		assertTrue(screen, screen.contains("[footprint_post_label_tv] Hill Club"));
	}

	@Test
	public void picturesChosenFromTheAlbum() {
		media.addPicture("Camera", "red.png", 0xffcc2222);
		media.addPicture("Camera", "blue.png", 0xff2222cc);
		enterHall();
		postMenu("post_menu_image_ll");
		app.click("popupwindow_image_albums_ll");
		// The counter shows the number of planted pictures, 2, followed by its unit.
		assertEquals("2张", text("id_total_count"));
		clickRow("album_bucket_photo_list_gv", 0, "album_bucket_photo_select_cb");
		clickRow("album_bucket_photo_list_gv", 1, "album_bucket_photo_select_cb");
		// The confirm button shows the number selected out of a limit of six.
		assertEquals("(2/6)", text("activity_banner_right_button"));
		app.click("activity_banner_right_button");
		// The two-picture thumbnail appearing means both picks reached the post screen.
		waitUntil(() -> app.screen().contains("[footprint_image_selected_count2_img]"));
		app.type("footprint_image_post_text_et", "Two colours");
		app.click("activity_banner_right_img");
		waitUntil(() -> mine().length() > 0);

		JSONObject kept = mine().optJSONObject(0);
		assertEquals("Two colours", kept.optString("text"));
		assertEquals(2, kept.optInt("imageCount"));
		// The server must record a width of 64 for the first image.
		assertEquals(64, kept.optJSONArray("images").optJSONObject(0).optInt("width"));
		app.click("btn_zone_footprint_browse_local_me");
		app.waitFor(2000);
		String screen = app.screen();
		assertTrue(screen, screen.contains("[zone_footprint_item_image_tv] Two colours"));
		assertTrue(screen, screen.contains("[zone_footprint_item_image_count2_img]"));
	}

	@Test
	public void voiceRecordedWhileTheButtonIsHeld() throws Exception {
		enterHall();
		postMenu("post_menu_voice_ll");
		// The record button is held for 2100 ms, and the length label shows this as 2''.
		app.hold("popupwindow_voice_btn_record_ll", 2100);
		assertEquals("2''", text("popupwindow_voice_textview_length"));
		app.click("popupwindow_voice_btn_confirm");
		assertEquals("2''", text("footprint_voice_post_voice_length_tv"));
		app.click("activity_banner_right_img");
		waitUntil(() -> mine().length() > 0);

		JSONObject voice = mine().optJSONObject(0).optJSONObject("voice");
		// The server stores the same whole-second length.
		assertEquals(2, voice.optInt("timeLenInSecond"));
		app.click("btn_zone_footprint_browse_local_me");
		app.waitFor(2000);
		assertTrue(app.screen(), app.screen().contains("[zone_footprint_item_voice_voice_length_tv] 2''"));
	}

	@Test
	public void theFirstVoteIsPostedWithNoVoteToJoin() {
		media.addPicture("Camera", "tea.png", 0xff885522);
		media.addPicture("Camera", "coffee.png", 0xff332211);
		enterHall();
		// no vote to join yet: the vote post screen opens at once
		postMenu("post_menu_vote_ll");
		postTeaOrCoffee();

		// postTeaOrCoffee has already waited for the post, so the first entry can be read at once.
		assertEquals("Tea or coffee?", mine().optJSONObject(0).optString("text"));
	}

	/** On the vote post screen: the question, the album's first two pictures, and post. */
	private void postTeaOrCoffee() {
		app.type("footprint_vote_post_edit_question_et", "Tea or coffee?");
		app.click("footprint_vote_post_add_left_image_btn");
		app.click("popupwindow_image_albums_ll");
		// Each side opens the album picker again. Row 0 fills the left side and row 1 the right,
		// matching the two pictures the calling test planted.
		clickRow("album_bucket_photo_list_gv", 0, null);
		app.click("footprint_vote_post_add_right_image_btn");
		app.click("popupwindow_image_albums_ll");
		clickRow("album_bucket_photo_list_gv", 1, null);
		app.click("activity_banner_right_img");
		waitUntil(() -> mine().length() > 0);
	}

	@Test
	public void twoPictureVoteAfterJoiningOne() {
		long club = organization("Tea club", bob);
		long left = upload(bob, "image", MediaShelf.picture(0xffcc2222));
		long right = upload(bob, "image", MediaShelf.picture(0xff2222cc));
		// This existing club vote is the one joined later, at row 2 of the hall list.
		as(bob, ServerUrls.postVoteMsgUrl, "zoneID=" + zoneId + "&orgID=" + club + "&text=" + enc("Red or blue?") + "&leftImgID=" + left + "&rightImgID=" + right);
		media.addPicture("Camera", "tea.png", 0xff885522);
		media.addPicture("Camera", "coffee.png", 0xff332211);
		enterHall();
		// Posting a vote asks for a vote joined first, and names where votes are to join.
		postMenu("post_menu_vote_ll");
		assertTrue(app.screen(), app.screen().contains("[footprint_vote_post_guide_has_voted_info_tv]"));
		assertTrue(app.screen(), app.screen().contains("[footprint_vote_post_guide_org_name_tv] Tea club"));
		// The guide's link opens the organization; back returns to the hall.
		app.click("footprint_vote_post_guide_go_to_tv");
		assertTrue(app.top() instanceof OrganizationDetailActivity);
		app.back();
		postMenu("post_menu_vote_ll");
		// OK closes the guide. The vote is then joined by tapping the left image at row 2.
		app.click("footprint_vote_post_guide_ok_btn");
		clickRow("list", 2, "footprint_item_vote_left_image_iv");
		app.waitFor(1000);
		// Once a vote has been joined, the menu opens the vote post screen directly.
		postMenu("post_menu_vote_ll");
		postTeaOrCoffee();

		JSONObject kept = mine().optJSONObject(0);
		assertEquals("Tea or coffee?", kept.optString("text"));
		// A positive width shows that the server holds an image for the left side.
		assertTrue(kept.toString(), kept.optJSONObject("vote").optJSONObject("leftImage").optInt("width") > 0);
		app.click("btn_zone_footprint_browse_local_me");
		app.waitFor(2000);
		assertTrue(app.screen(), app.screen().contains("[footprint_item_vote_content_tv] Tea or coffee?"));
	}

	@Test
	public void songFoundBySearching() {
		enterHall();
		postMenu("post_menu_music_ll");
		app.type("search_music_keyword_et", "Fair");
		app.click("search_music_img");
		// The test waits for more than one row because row 1 is the one it clicks.
		waitUntil(() -> list("search_music_listview").getCount() > 1);
		clickRow("search_music_listview", 1, "search_music_item_rl");
		// Row 1 of the search for Fair must be the song, whose name then shows on the post screen.
		assertEquals("Scarborough Fair", text("footprint_music_post_music_name_tv"));
		app.type("footprint_music_post_edittext", "A song for the river");
		app.click("activity_banner_right_img");
		waitUntil(() -> mine().length() > 0);

		JSONObject kept = mine().optJSONObject(0);
		assertEquals("Scarborough Fair", kept.optJSONObject("music").optString("songName"));
		app.click("btn_zone_footprint_browse_local_me");
		app.waitFor(2000);
		String screen = app.screen();
		assertTrue(screen, screen.contains("[zone_footprint_item_music_name_tv] Scarborough Fair"));
		assertTrue(screen, screen.contains("[zone_footprint_item_music_tv] A song for the river"));
	}

	@Test
	public void videoChosenFromThePhone() {
		// One planted 5000 ms video. Grid position 0 is the camera entry, so this video sits at
		// position 1.
		media.addVideo("walk.mp4", 5000, 0xff22cc22);
		enterHall();
		postMenu("post_menu_video_ll");
		waitUntil(() -> list("video_list_gridview").getCount() > 1);
		// Row 1's view is built straight from the adapter to read its length: 5000 ms is shown as
		// 00:05.
		assertEquals("00:05", ((android.widget.TextView) list("video_list_gridview").getAdapter().getView(1, null, list("video_list_gridview"))
				.findViewById(com.selbebex.kelu.R.id.video_item_tv)).getText().toString());
		clickRow("video_list_gridview", 1, "video_item_img");
		app.type("footprint_video_post_edittext", "Walking by");
		app.click("activity_banner_right_img");
		// the upload's notification as a phone shows it: its bar full, its cancel button gone
		View shown = org.robolectric.Shadows.shadowOf((android.app.NotificationManager) app.app().getSystemService("notification"))
				.getNotification(4).contentView.apply(app.app(), null);
		// Notification 4 is read right after posting, before the kept list is polled.
		assertEquals(100, ((android.widget.ProgressBar) shown.findViewById(com.selbebex.kelu.R.id.video_upload_notification_progressbar)).getProgress());
		assertEquals(View.GONE, shown.findViewById(com.selbebex.kelu.R.id.video_upload_notification_cancel_btn).getVisibility());
		waitUntil(() -> mine().length() > 0);

		JSONObject video = mine().optJSONObject(0).optJSONObject("video");
		// The server must store a cover width of 64.
		assertEquals(64, video.optInt("coverWidth"));
		app.click("btn_zone_footprint_browse_local_me");
		app.waitFor(2000);
		String screen = app.screen();
		assertTrue(screen, screen.contains("[zone_footprint_item_video_tv] Walking by"));
		assertTrue(screen, screen.contains("[zone_footprint_item_video_btn]"));
	}

	@Test
	public void videoRecordedWhileTheButtonIsHeld() throws Exception {
		enterHall();
		postMenu("post_menu_video_ll");
		// Position 0 is the take-video entry, which opens the recorder.
		clickRow("video_list_gridview", 0, "video_item_take_img");
		// The first subfolder of the camera cache is taken as the recording's folder.
		File folder = new File(VCamera.getVideoCachePath()).listFiles(File::isDirectory)[0];
		// Two playable 4000 ms files are written. One goes inside the folder, named after the
		// folder with _temp; the other goes beside it as a .mp4.
		media.playable(new File(folder, folder.getName() + "_temp.mp4"), 4000, 0xff2222cc);
		media.playable(new File(folder.getPath() + ".mp4"), 4000, 0xff2222cc);
		View button = app.find("video_record_btn");
		long t = SystemClock.uptimeMillis();
		// The finger goes down at 5,5. The ACTION_UP event below, with the same downTime t, lifts
		// it 3200 ms later.
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// The camera: what the recorder keeps while the finger is down.
		MediaShelf.write(new File(folder, "0.v"), new byte[4096]);
		// A real sleep, so that time actually passes while the button is held.
		Thread.sleep(3200);
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 3200, MotionEvent.ACTION_UP, 5, 5, 0));
		// Lifting the finger leads on to the video post screen.
		waitUntil(() -> app.top() instanceof FootprintVideoPostActivity);
		app.type("footprint_video_post_edittext", "Recorded here");
		app.click("activity_banner_right_img");
		waitUntil(() -> mine().length() > 0);

		JSONObject kept = mine().optJSONObject(0);
		assertEquals("Recorded here", kept.optString("text"));
		// The kept video path is under the uploader's file path, so the recording was uploaded.
		assertTrue(kept.toString(), kept.optJSONObject("video").optString("video").contains("/rivenUploader/file/"));
	}

	@Test
	public void textIntoAnOrganizationFromItsFootprints() {
		long river = organization("River Club", bob, ann);
		// An earlier footprint in the organization; the new post must be listed above it.
		bobPostsText("The club was here", river);
		enterHall();
		// Row 2 is taken to be that footprint, and its label opens the organization.
		clickRow("list", 2, "zone_footprint_item_label_ll");
		app.waitFor(1000);
		app.click("organization_detail_dynamic_rl");
		app.waitFor(1000);
		// The first time, the post buttons show what a footprint in an organization is.
		app.click("organization_post_text_footprint_btn");
		// The first tap shows only the tip. After OK, the same button opens the post screen.
		app.click("organization_dynamic_post_tip_ok_btn");
		app.click("organization_post_text_footprint_btn");
		app.waitFor(500);
		// The post screen opens already labelled with the organization.
		assertTrue(text("footprint_post_label_tv").contains("River Club"));
		app.type("footprint_text_post_edittext", "For the club");
		app.click("activity_banner_right_img");
		waitUntil(() -> mine().length() > 0);

		// The kept footprint belongs to the organization by id.
		assertEquals(river, mine().optJSONObject(0).optJSONObject("org").optLong("id"));
		assertTrue(app.top() instanceof OrganizationDynamicActivity);
		String screen = app.screen();
		// Newest first, so the new text is found earlier in the screen than the older one.
		assertTrue(screen, screen.indexOf("For the club") < screen.indexOf("The club was here"));
	}

	@Test
	public void textCoveringAnothersFootprintWithANote() {
		// The covered footprint's id is kept and later compared with replacedMsgID.
		long bobs = bobPostsText("Bob was here", 0);
		enterHall();
		// Row 2's replace button offers kinds of covering post, and the text kind is chosen.
		clickRow("list", 2, "zone_footprint_item_replace_img");
		app.click("popupwindow_footprint_replace_text_fl");
		app.waitFor(500);
		app.type("footprint_text_post_edittext", "Ann covers this");
		app.click("activity_banner_right_img");
		// Posting a cover first asks for a note; the note's button is what posts.
		assertTrue(app.top() instanceof ReplaceNoteEditActivity);
		app.type("footprint_replace_leave_msg_et", "Sorry Bob");
		app.click("footprint_replace_leave_msg_btn");
		waitUntil(() -> mine().length() > 0);

		assertEquals(bobs, mine().optJSONObject(0).optLong("replacedMsgID"));
		// The covered author's notices are read from the server, and the first one must carry the
		// note.
		JSONObject bobsNotice = as(bob, ServerUrls.getNewNoticeListUrl, "count=10").optJSONArray("feeds").optJSONObject(0);
		assertEquals("Sorry Bob", bobsNotice.optString("extraMsg"));
		String screen = app.screen();
		assertTrue(screen, screen.contains("[zone_footprint_item_text_tv] Ann covers this"));
		// In the hall, the covered text is gone and a cover description shows in its place.
		assertTrue(screen, screen.contains("[zone_footprint_item_cover_desc2_tv]") && !screen.contains("Bob was here"));
	}

	/** The first footprint's screen (nothing in the app opens it): its text part reaches the server and the screen closes. */
	@Test
	public void firstFootprintScreenPostsItsText() {
		enterHall();
		// Started by hand from the top activity. settle lets the screen come up before typing
		// starts.
		app.top().startActivity(new android.content.Intent(app.top(), PostFirstFootprintActivity.class));
		app.settle();
		app.type("zone_event_post_first_footprint_et", "My first words here");
		app.click("zone_event_post_first_footprint_btn");
		waitUntil(() -> mine().length() > 0);

		JSONObject kept = mine().optJSONObject(0);
		assertEquals("My first words here", kept.optString("text"));
		// The footprint is kept in the zone the test entered.
		assertEquals(zoneId, kept.optJSONObject("zone").optLong("id"));
		app.waitFor(1000);
		// A second later, the screen must have closed itself.
		assertFalse(app.top() instanceof PostFirstFootprintActivity);
	}

}
