/*
 * Base of every app test. Before each test, StandInServer is started and reset and a new AppDriver
 * is made. After each test, the app's HTTP pools are given time to drain, and then the static
 * fields that would carry state into the next test are nulled. Subclasses drive the UI through the
 * protected steps, which click and type by view id name. They reach the server directly through
 * post, which sends a form body and parses the JSON reply. The location properties set by
 * standOnALand are cleared here too, so each test picks its own place.
 */
package com.selbebex.kelu;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import kelu.start.KeluTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.loopj.android.http.AsyncHttpClient;
import com.selbebex.kelu.http.HttpExecutor;
import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.ServerUrls;

import kelu.start.AppDriver;
import standin.StandInServer;

/**
 * Base of the app's tests: each test starts from the launcher, through the real MainApplication,
 * against a fresh stand-in server, and acts as a user through {@link AppDriver}.
 */
@RunWith(KeluTestRunner.class)
public abstract class AppTestCase {

	protected AppDriver app;

	@Before
	public void startServer() {
		StandInServer.start();
		// Reset runs before every test, so each test begins with the server as reset leaves it,
		// whatever the test before registered.
		StandInServer.reset();
		app = new AppDriver(System.out);
	}

	/**
	 * The app's process ends with the test: the statics it keeps for a process's life (the database
	 * managers' instances, the HTTP client with its cookies, the DAO session) go, so the next test starts
	 * the app as a new process would. Robolectric makes a new Application for each test but keeps statics.
	 */
	@After
	public void endProcess() throws Exception {
		// the answers still on their way, and the work they hand to the app's pools, land in this test's process, not the next one's
		long deadline = System.currentTimeMillis() + 15000;
		// Settles at least once and then repeats until both pools are idle or 15 seconds pass.
		// Passing the deadline does not fail the test; the statics are cleared anyway.
		do {
			app.settle();
		} while (!(idle(staticValue(HttpExecutor.class, "executor")) && idle(staticValue(MainApplication.class, "httpClient"))) && System.currentTimeMillis() < deadline);
		ClassLoader loader = getClass().getClassLoader();
		// Finds the database package's directory from UserManager's class file. This needs the
		// classes to load from a directory: a jar URI is not hierarchical, and new File would
		// throw.
		File dir = new File(loader.getResource("com/selbebex/kelu/database/UserManager.class").toURI()).getParentFile();
		for (String name : dir.list()) {
			// Skips inner and anonymous classes. Class.forName runs each class's static
			// initializer, and clearStatic then nulls an "instance" field where one exists and
			// leaves other classes alone.
			if (name.endsWith(".class") && !name.contains("$")) {
				clearStatic(Class.forName("com.selbebex.kelu.database." + name.replace(".class", ""), true, loader), "instance");
			}
		}
		clearStatic(MainApplication.class, "httpClient");
		clearStatic(MainApplication.class, "daoSession");
		clearStatic(MainApplication.class, "daoMaster");
		System.clearProperty("kelu.location.lat");
		System.clearProperty("kelu.location.lon");
	}

	private static Object staticValue(Class<?> cls, String name) throws ReflectiveOperationException {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	/** No task of this pool (or of this HTTP client's pool) runs or waits. */
	private static boolean idle(Object pool) {
		if (pool instanceof AsyncHttpClient) {
			// An HTTP client is judged by its thread pool.
			pool = ((AsyncHttpClient) pool).getThreadPool();
		}
		// Anything that is not a ThreadPoolExecutor counts as idle, including null for a client
		// already cleared or never made, so the loop never waits on it.
		return !(pool instanceof ThreadPoolExecutor) || ((ThreadPoolExecutor) pool).getActiveCount() == 0 && ((ThreadPoolExecutor) pool).getQueue().isEmpty();
	}

	private static void clearStatic(Class<?> cls, String name) throws IllegalAccessException {
		for (Field f : cls.getDeclaredFields()) {
			// Matches by name and touches only static, non-final fields, so a missing or final
			// field is silently left as it is instead of throwing.
			if (f.getName().equals(name) && Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
				f.setAccessible(true);
				f.set(null, null);
			}
		}
	}

	protected MainApplication application() {
		return (MainApplication) RuntimeEnvironment.getApplication();
	}

	/** From the login choices, registers by email as a woman with the default avatar; the video guide follows. */
	protected void registerByEmail(String email) {
		app.click("startup_register_email_btn");
		app.type("loginandregister_email_et", email);
		app.type("loginandregister_password_et", "secret1");
		app.type("register_nickname_et", "Ann");
		app.click("register_female_rb");
		app.click("register_photo_layout");
		app.click("popupwindow_image_default_ll");
		app.click("register_rgbtn");
		app.waitFor(1000);
	}

	/** Plays the three intro videos to their end (the shadow's video never ends by itself), then "Start". */
	protected void watchIntroVideos() {
		// Buttons and videos are paired by index: each button opens the video that endVideo then
		// runs to its end.
		String[] buttons = { "video_guide_start_iv", "video_guide_second_iv", "video_guide_third_iv" };
		String[] videos = { "video_guide_vv1", "video_guide_vv2", "video_guide_vv3" };
		for (int i = 0; i < 3; i++) {
			app.click(buttons[i]);
			app.endVideo(videos[i]);
			app.waitFor(100);
		}
		app.click("video_guide_start_kelu_btn");
		app.waitFor(1000);
	}

	/** A later launch: the guide was seen before, so the launcher goes on to the login choices. */
	protected void launchPastGuide() {
		// Set on the application before launch, so the launcher reads it and skips the guide.
		application().setStartupAnimationDisplayed(true);
		app.launch();
		app.waitFor(3000);
	}

	/**
	 * The phone stands on a land that another phone named, far from the tests' own places: after a login the main
	 * screen finds it, and {@link #checkIn()} takes the user to the menus (the explore screen before has none).
	 */
	protected void standOnALand() {
		// The keeper account is made directly on the server through post, so the app under test is
		// never logged in as it.
		JSONObject keeper = post(ServerUrls.registerByEmailUrl, "version=1&sn=1&gender=1&email=keeper%40lands.org&password=secret1&nickname=Keeper");
		post(ServerUrls.setNewLandUrl, "sn=1&uid=" + keeper.optInt("uid") + "&userKey=" + keeper.optString("userKey")
				+ "&name=Home&description=home&latitude=30.5&longitude=114.3");
		// The same latitude and longitude as the land just made; endProcess clears both after the
		// test.
		System.setProperty("kelu.location.lat", "30.5");
		System.setProperty("kelu.location.lon", "114.3");
	}

	/** After a login, checks in to the land the main screen found: its hall's action bar holds the drawer's button and the more menu. */
	protected void checkIn() {
		app.waitFor(5000);
		app.click("zone_check_namedland_checkin_btn");
		app.waitFor(2000);
	}

	/** Opens the drawer by the action bar's button, as a user does, and taps that entry; the drawer closes meanwhile. */
	protected void drawer(String entry) {
		app.click("main_actionbar_menu_fl");
		app.waitFor(1000);
		app.click(entry);
		app.waitFor(1000);
	}

	/** Another phone registers an account on the server, as the register screen does. Returns its uid. */
	protected int registerOnServer(String email, String password, String nickname) {
		JSONObject reply = post(ServerUrls.registerByEmailUrl, "version=1&sn=1&gender=0&email=" + enc(email)
				+ "&password=" + enc(password) + "&nickname=" + enc(nickname));
		// The server's reply is the assertion message, so a failed registration shows the server's
		// answer.
		assertEquals(reply.toString(), true, reply.optBoolean("result"));
		return reply.optInt("uid");
	}

	/** From the login choices, logs in by email; the main screen follows. */
	protected void logIn(String email, String password) {
		app.click("login_email_btn");
		app.type("loginandregister_email_et", email);
		app.type("loginandregister_password_et", password);
		app.click("login_lgbtn");
		app.waitForScreen("MainActivity", 20000);
	}

	protected static JSONObject post(String url, String form) {
		try {
			// One plain request with no timeout set. Any failure, including an HTTP error status
			// (for which getInputStream throws) and an empty body (for which next() throws),
			// becomes a RuntimeException that fails the test.
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
			try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
				// The \A delimiter makes the whole body a single token, so the full reply is
				// parsed at once.
				return new JSONObject(in.useDelimiter("\\A").next());
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	protected static String enc(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
