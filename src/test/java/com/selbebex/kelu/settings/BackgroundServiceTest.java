/*
 * Checks what the app runs with no screen of its own: MainApplication's start, KeluService and its
 * hourly alarm, the service's report to the server after login, and what the service leaves behind
 * when the system destroys it. The tests use Robolectric shadows to fire the alarm, deliver
 * broadcasts and read which services were asked to start.
 */
package com.selbebex.kelu.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;

import com.selbebex.kelu.service.KeluService;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.service.VersionManager;
import com.selbebex.kelu.util.ServerUrls;
import com.selbebex.kelu.util.StorageUtils;

/** What the app does in the background with no screen of its own: KeluService from the start on. */
public class BackgroundServiceTest extends SettingsTestCase {

	@Test
	public void theStartRunsTheApplicationAndItsService() throws Exception {
		launchPastGuide();
		// MainApplication.onCreate ran whole: the app's folders, the market it was installed from.
		assertSame(application(), MainApplication.app);
		assertTrue(new File(StorageUtils.AVATAR_FOLDER).isDirectory());
		assertNotNull(application().getSharedPreferences(VersionManager.SP_KELU, Context.MODE_PRIVATE).getString("SP_MARKET_INSTALL", null));

		// The launch must have started KeluService, and the application must hold that same
		// instance.
		KeluService service = app.service(KeluService.class);
		assertNotNull(service);
		assertSame(service, application().getService());

		// Its hourly start: without an SD card the user is told.
		AlarmManager alarms = (AlarmManager) app.app().getSystemService(Context.ALARM_SERVICE);
		// Takes the first scheduled alarm as the service's hourly one and checks its interval.
		ShadowAlarmManager.ScheduledAlarm hourly = shadowOf(alarms).getScheduledAlarms().get(0);
		assertEquals(AlarmManager.INTERVAL_HOUR, hourly.getIntervalMs());
		// Removes the SD card before the alarm fires, so the run reaches the case that warns the
		// user.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// Sends the alarm's pending intent as the system would at the hour.
		hourly.operation.send();
		app.settle();
		assertToast("The SD card cannot be used");

		// The system's events (power, screen, ...) wake it up through its trigger receiver.
		app.app().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		// The broadcast is only delivered once the main looper has run its queue.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent woken = shadowOf(app.app()).getNextStartedService();
		assertEquals(KeluService.class.getName(), woken.getComponent().getClassName());
		// The trigger receiver must start KeluService with the boot action in its extras.
		assertEquals(KeluService.ACT_BOOT_SERVICE, woken.getIntExtra(KeluService.ACTION, -1));
	}

	@Test
	public void afterLoginTheServiceReportsTheVersionAndFetchesNotices() throws Exception {
		logInAsAnn();
		// Gives the service time after login to report and fetch notices.
		app.waitFor(3500);
		assertTrue(application().getDownloadNoticeTime() > 0);

		// Another phone asks which version Ann runs.
		registerOnServer("bob@example.com", "secret2", "Bob");
		// Bob logs in over HTTP to get the userKey that the query needs.
		JSONObject bob = post(ServerUrls.loginByEmailUrl, "version=1&sn=1&email=bob%40example.com&password=secret2");
		JSONObject annVersion = post(ServerUrls.queryUserVersion, "version=1&sn=2&uid=" + bob.getInt("uid") + "&userKey="
				+ enc(bob.getString("userKey")) + "&targetUid=" + application().getUid());
		// The server must hold the version code the running app reported, along with its OS type.
		assertEquals(annVersion.toString(), application().getApkVersionCode(), annVersion.getInt("versioncode"));
		assertEquals("Android", annVersion.getString("osType"));
	}

	@Test
	public void theSystemDestroysTheServiceAndItLetsGoAndAsksToStartAgain() {
		launchPastGuide();
		KeluService service = app.service(KeluService.class);
		// Calls onDestroy directly, as the system would when it kills the service.
		service.onDestroy();
		// After destruction, no ServiceEventReceiver may still listen for the login broadcast.
		for (android.content.BroadcastReceiver r : shadowOf(app.app()).getReceiversForIntent(new Intent(KeluService.BROADCAST_LOGIN_SUCCEED))) {
			assertFalse(r.getClass().getSimpleName().equals("ServiceEventReceiver"));
		}
		// The service's last act asks for a new start with the remind action.
		Intent again = shadowOf(app.app()).getNextStartedService();
		assertEquals(KeluService.REMIND_ACTION, again.getAction());
	}
}
