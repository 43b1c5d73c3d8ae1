/*
 * Drives the settings screen end to end, one job per test, each starting from a fresh login
 * through openSettings from SettingsTestCase. Every test taps views by resource id through the
 * shared app driver, then checks three things: the screen that ends up on top, the toasts or
 * screen text, and what reached the server through MaintenanceApi or StandInServer. Outside
 * intents such as the market link are read from the driver log that SettingsTestCase captures.
 * Tests that need pictures rely on MediaShelf files placed before the settings are opened.
 */
package com.selbebex.kelu.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;

import com.selbebex.kelu.activity.ActivityWebViewActivity;
import com.selbebex.kelu.activity.FeedbackActivity;
import com.selbebex.kelu.activity.MainActivity;
import com.selbebex.kelu.activity.NotificationSettingActivity;
import com.selbebex.kelu.activity.SettingActivity;
import com.selbebex.kelu.activity.SwitchAccountActivity;
import com.selbebex.kelu.activity.VideoGuideActivity;
import com.selbebex.kelu.bean.UserInfo2;
import com.selbebex.kelu.database.UserManager;

import standin.MaintenanceApi;
import standin.StandInServer;
import kelu.start.MediaShelf;

/** The settings screen's jobs, each from the start: the user logs in and opens the settings. */
public class SettingsTest extends SettingsTestCase {

	@Test
	public void changeMyAvatarFromTheAlbum() throws IOException {
		// The picture is placed before login so it is already on the shelf when the album picker
		// lists the Camera bucket.
		File photo = MediaShelf.install().addPicture("Camera", "me.png", 0xFF3366CC);
		// These bytes are read up front so the last assertion can show that picking, cropping and
		// uploading leave the source file untouched.
		byte[] taken = Files.readAllBytes(photo.toPath());
		openSettings();

		app.click("setting_avatar_iv");
		app.click("popupwindow_image_albums_ll");
		app.clickItem("album_bucket_photo_list_gv", 0, null);
		app.clickText("OK"); // the crop screen
		// Gives the crop and upload time to finish before the avatar view and the stored user are
		// checked.
		app.waitFor(1000);

		assertEquals(SettingActivity.class, app.top().getClass());
		assertToast("Your avatar has been changed");
		View shown = app.find("setting_avatar_iv");
		// Renders the avatar view into an off-screen bitmap the size of the view, so the check
		// sees what is actually drawn and not just which drawable is set.
		Bitmap drawn = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
		shown.draw(new Canvas(drawn));
		int middle = drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
		// Shift binds tighter than mask, so (middle >> 16 & 0xff) is the red channel, then green
		// and blue. Each channel must lie within 11 of the colour the picture was filled with,
		// which allows for scaling and JPEG loss. For example, a red of 0x3a passes (difference 7)
		// and 0x40 fails (difference 13).
		assertTrue("the new avatar is drawn, not the placeholder: " + Integer.toHexString(middle), Math.abs((middle >> 16 & 0xff) - 0x33) < 12
				&& Math.abs((middle >> 8 & 0xff) - 0x66) < 12 && Math.abs((middle & 0xff) - 0xcc) < 12);
		// Reads the avatar from the local user store rather than the screen, proving the new
		// address was saved for the logged-in uid.
		UserInfo2 me = UserManager.getInstance(application()).getUserById(application().getUid());
		String avatar = me.getAvatarNormal();
		assertTrue(avatar, avatar.startsWith("http://" + StandInServer.host() + "/rivenUploader/file/"));
		// Downloads the uploaded file from the server and checks that it begins with the JPEG
		// start-of-image marker bytes 0xFF 0xD8, so the upload is a JPEG.
		try (InputStream in = new URL(avatar).openStream()) {
			byte[] jpeg = in.readAllBytes();
			assertEquals(0xFF, jpeg[0] & 0xFF);
			assertEquals(0xD8, jpeg[1] & 0xFF);
		}
		assertArrayEquals("the picked photo stays as it was", taken, Files.readAllBytes(photo.toPath()));
	}

	@Test
	public void notificationSettingsAreKeptForTheUser() {
		openSettings();
		int uid = application().getUid();
		app.click("setting_new_msg_tip_tv");
		assertEquals(NotificationSettingActivity.class, app.top().getClass());
		// Each toggle writes through to the application's per-uid flags at once, with no save
		// step, which is why the asserts can follow each click directly.
		app.click("notification_setting_sound_tb");
		assertFalse(application().isShowSoundNotification(uid));
		app.click("notification_setting_notification_tb");
		assertFalse(application().isShowNotification(uid));
		// With notifications off, the vibrate toggle is no longer shown at all.
		assertFalse(app.screen(), app.screen().contains("notification_setting_vibrate_tb"));
		app.back();

		// Reopening the screen proves the OFF state was stored, not just kept in the finished
		// activity.
		app.click("setting_new_msg_tip_tv");
		String screen = app.screen();
		assertTrue(screen, screen.contains("[notification_setting_notification_tb] OFF"));
		app.click("notification_setting_notification_tb");
		screen = app.screen();
		// Turning notifications back on keeps sound OFF as the user left it, while vibrate comes
		// back ON.
		assertTrue(screen, screen.contains("[notification_setting_sound_tb] OFF") && screen.contains("[notification_setting_vibrate_tb] ON"));
		assertTrue(application().isShowNotification(uid));
	}

	@Test
	public void clearTheCache() {
		openSettings();
		app.click("setting_clear_cache_tv");
		assertTrue(app.screen(), app.screen().contains("Clearing the cache"));
		// The progress text must be gone within 2.5 s; the test does not pin down exactly when it
		// disappears.
		app.waitFor(2500);
		assertFalse(app.screen(), app.screen().contains("Clearing the cache"));
		assertEquals(SettingActivity.class, app.top().getClass());
	}

	@Test
	public void rateTheAppInTheMarket() {
		openSettings();
		app.click("setting_version_grade_tv");
		assertTrue(outsideIntents(), outsideIntents().contains("act=android.intent.action.VIEW dat=market://details"));
	}

	@Test
	public void replayTheIntroVideosAndComeBack() {
		openSettings();
		app.click("setting_video_guide_tv");
		assertEquals(VideoGuideActivity.class, app.top().getClass());
		watchIntroVideos();
		assertEquals(SettingActivity.class, app.top().getClass());
	}

	@Test
	public void readTheReleaseNotes() {
		openSettings();
		app.click("setting_version_introduction_tv");
		assertEquals(ActivityWebViewActivity.class, app.top().getClass());
		assertTrue(app.screen(), app.screen().contains("[activity_banner_title_tv] What's new"));
		WebView page = (WebView) app.find("activity_wv");
		// Robolectric's WebView shadow records the last address passed to loadUrl, so the page
		// address is checked without any page being fetched.
		assertEquals("http://www.appvendor.example/android/5.0/", shadowOf(page).getLastLoadedUrl());
		app.click("activity_banner_back_img_ll");
		assertEquals(SettingActivity.class, app.top().getClass());
	}

	@Test
	public void sendFeedback() {
		openSettings();
		app.click("setting_feedback_tv");
		assertEquals(FeedbackActivity.class, app.top().getClass());
		app.type("setting_feedback_content_et", "Please add night mode");
		app.click("activity_banner_right_img");
		assertToast("Thank you for your feedback");
		assertEquals(SettingActivity.class, app.top().getClass());
		// A list's toString yields "[...]", so this asserts that exactly one feedback reached the
		// server and that it holds the typed text.
		assertEquals("[Please add night mode]", MaintenanceApi.feedbacks().toString());
	}

	@Test
	public void logOut() {
		openSettings();
		app.click("setting_logout_tv");
		assertEquals(SwitchAccountActivity.class, app.top().getClass());
		assertTrue(app.screen(), app.screen().contains("[switch_account_account_et] " + EMAIL));
		app.back();
		// After backing out of the account switcher, the main screen must already be finished
		// rather than waiting underneath.
		assertFalse("the main screen was closed", app.top() instanceof MainActivity);

		// The password is forgotten: the next start asks for it again.
		app.closeAll();
		app.launch();
		app.waitFor(3000);
		assertEquals(SwitchAccountActivity.class, app.top().getClass());
	}

	@Test
	public void nothingIsSentWithoutTextOrNetwork() {
		openSettings();
		app.click("setting_feedback_tv");
		// A whitespace-only text counts as empty and is rejected before any network check.
		app.type("setting_feedback_content_et", "   ");
		app.click("activity_banner_right_img");
		assertToast("Please write your feedback first");

		// Robolectric's connectivity shadow with a null active network makes the app see no
		// connection.
		shadowOf((ConnectivityManager) app.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		app.type("setting_feedback_content_et", "Please add night mode");
		app.click("activity_banner_right_img");
		assertToast("No network connection");
		// A failed send keeps the user on the feedback screen so the text is not lost.
		assertEquals(FeedbackActivity.class, app.top().getClass());
		app.back();
		app.click("setting_version_check_rl");
		assertToast("No network connection");
		assertEquals(SettingActivity.class, app.top().getClass());
		// Neither the blank attempt nor the offline attempt reached the server.
		assertTrue(MaintenanceApi.feedbacks().isEmpty());
	}
}
