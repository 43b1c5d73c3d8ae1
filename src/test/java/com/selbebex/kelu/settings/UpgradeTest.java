/*
 * Covers version checking and upgrading from the settings screen. Before each test, 300 KiB of
 * seeded random bytes become the package that publish registers with MaintenanceApi under a chosen
 * importance. The tests then follow the app's flow: the new-version dialog, the download to
 * external storage, the finished-download notification and the installer intent found in the
 * driver log. They also cover a resumed, damaged download, which must be reported and must not be
 * installed. downloadNotification and texts read the notification's text by inflating its remote
 * views.
 */
package com.selbebex.kelu.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;

import com.selbebex.kelu.activity.NewVersionDialogActivity;
import com.selbebex.kelu.activity.SettingActivity;

import standin.MaintenanceApi;

/** Checking the version and upgrading: the server's operator has published version 2.0. */
public class UpgradeTest extends SettingsTestCase {

	/**
	 * 300 × 1024 = 307,200 bytes, which the dialog shows as 307,200 / 1,048,576 ≈ 0.29, written
	 * "0.3 MB".
	 */
	private final byte[] apk = new byte[300 * 1024];
	private File downloaded;

	@Before
	public void publishNewVersion() {
		// A fixed seed gives the same package bytes in every run, so a failure can be reproduced.
		new Random(7).nextBytes(apk);
		// The app is expected to save the finished download at this path under external storage.
		downloaded = new File(Environment.getExternalStorageDirectory(), "kelu/kelu-2.0.apk");
		// The phone's installer handles packages.
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("apk", "application/vnd.android.package-archive");
	}

	private void publish(String importance) {
		// Must be called before openSettings, because the version check asks the server at the
		// moment it is tapped.
		MaintenanceApi.publishVersion(2, "2.0", importance, "Faster maps", "kelu-2.0.apk", apk);
	}

	private String downloadNotification() {
		NotificationManager nm = (NotificationManager) app.app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Returns null when no notification with id 2 has been posted, which makes the later
		// assertEquals show null rather than throw.
		Notification n = shadowOf(nm).getNotification(2);
		// contentView is a RemoteViews, so it has to be applied (inflated) into a real view tree
		// before its TextViews can be read.
		return n == null ? null : texts(n.contentView.apply(app.app(), new FrameLayout(app.app())));
	}

	/**
	 * Walks the tree depth-first and writes each TextView's text followed by a newline, in child
	 * order. A TextView is not searched further, and any other non-group view adds nothing.
	 */
	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "\n";
		}
		StringBuilder b = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			b.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return b.toString();
	}

	@Test
	public void checkTheVersionDownloadAndInstall() throws IOException {
		publish("normal");
		openSettings();
		app.click("setting_version_check_rl");
		assertEquals(NewVersionDialogActivity.class, app.top().getClass());
		assertTrue(app.screen(), app.screen().contains("[setting_version_information_tv] New version 2.0 Faster maps Size: 0.3 MB"));

		app.click("setting_version_download_btn");
		app.waitFor(1000);
		assertEquals(SettingActivity.class, app.top().getClass());
		// The saved file must match the published package byte for byte.
		assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
		// This is exactly two TextViews in layout order, the title first and then the status line.
		assertEquals("Kelu 2.0\nDownload finished. Tap to install.\n", downloadNotification());
		assertTrue(outsideIntents(), outsideIntents().contains("act=android.intent.action.VIEW dat=file:///")
				&& outsideIntents().contains("typ=application/vnd.android.package-archive"));
	}

	@Test
	public void theLatestVersionNeedsNoUpgrade() {
		logInAsAnn();
		app.click("main_actionbar_more_fl");
		app.click("actionbar_more_menu_item_check_version_ll");
		assertToast("You have the latest version");
		assertFalse(app.top() instanceof NewVersionDialogActivity);
	}

	@Test
	public void declaringAFatalUpdateLaterClosesTheApp() {
		publish("fatal");
		openSettings();
		app.click("setting_version_check_rl");
		app.click("setting_version_cancel_btn");
		// Declining a fatal update closes every activity, so the driver has no top activity left.
		assertNull(app.top());
	}

	@Test
	public void aDamagedDownloadIsNotInstalledAndIsReported() throws IOException {
		publish("normal");
		openSettings();
		// An earlier download stopped after 1000 bytes that the card then spoiled: it resumes from there.
		downloaded.getParentFile().mkdirs();
		byte[] spoiled = new byte[1000];
		Arrays.fill(spoiled, (byte) 0x55);
		try (FileOutputStream out = new FileOutputStream(downloaded.getPath() + ".temp")) {
			out.write(spoiled);
		}
		app.click("setting_version_check_rl");
		app.click("setting_version_download_btn");
		app.waitFor(1000);

		byte[] got = Files.readAllBytes(downloaded.toPath());
		// Only bytes from offset 1000 onward are compared: they prove the app resumed from the
		// partial file's length. The first 1000 bytes stay spoiled, which is why the package
		// counts as damaged.
		assertArrayEquals(Arrays.copyOfRange(apk, 1000, apk.length), Arrays.copyOfRange(got, 1000, got.length));
		assertToast("The downloaded package is damaged");
		// A damaged package must never reach the installer.
		assertFalse(outsideIntents(), outsideIntents().contains("package-archive"));
		String report = MaintenanceApi.feedbacks().toString();
		// The damage report travels through the feedback channel and names the download path.
		assertTrue(report, report.contains("install error ") && report.contains("/maintenance/download/kelu-2.0.apk"));
	}
}
