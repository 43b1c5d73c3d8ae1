/*
 * A single Robolectric test that boots the app, then runs a semicolon-separated script of steps
 * from the kelu.steps property, driving the UI through AppDriver and changing server and phone
 * state in between. After every step except shot, show prints the top activity's class, the
 * visible texts and any new toasts. Screenshots go to the kelu.screens folder, start.png first and
 * last.png at the end. The media store and the address book are installed on the first step that
 * needs them. Server steps call the standin package's MaintenanceApi and StandInServer directly,
 * or query the server over HTTP with the app's own session.
 */
package kelu.start;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.selbebex.kelu.service.MainApplication;
import com.selbebex.kelu.util.ServerUrls;

import standin.MaintenanceApi;
import standin.StandInServer;

/**
 * The program's start (README: "Start"): runs the app from its launcher through the real MainApplication,
 * against the stand-in server, then takes the user's steps from the system property kelu.steps, printing
 * the texts on the screen after each and writing screenshots to kelu.screens.
 *
 * Steps, separated by ';': click ID | longclick ID | type ID TEXT | item LIST POSITION [CHILD] | back |
 * swipe left|right | tap ID X Y | hold ID MILLIS | scroll LIST POSITION | wait MILLIS | videoend VIDEO_ID |
 * set PROPERTY VALUE | picture ALBUM FILE | video FILE MILLIS | contact NAME PHONE |
 * server publish VERSIONCODE NAME IMPORTANCE BYTES DESCRIPTION | server close LAND | server as EMAIL PATH [FORM] |
 * relaunch | shot NAME | print
 */
@RunWith(KeluTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/** The colours of the pictures and videos that the steps put on the phone, one after another. */
	private static final int[] COLORS = { 0xffcc4422, 0xff2266cc, 0xff22aa44, 0xffddaa22 };

	private MediaShelf media;
	private PhoneContacts contacts;

	/** The phone's media store, set up when a step first puts a picture or a video on the phone. */
	private MediaShelf media() {
		if (media == null) {
			media = MediaShelf.install();
		}
		return media;
	}

	/** The phone's address book, set up when a step first puts a contact on the phone. */
	private PhoneContacts contacts() {
		if (contacts == null) {
			contacts = PhoneContacts.install();
		}
		return contacts;
	}

	@Test
	public void run() throws IOException {
		// Robolectric 4.18.1 prints every broadcast's receivers on stderr: keep them off the screen's texts.
		final PrintStream err = System.err;
		// The wrapper autoflushes and passes everything through except format calls whose pattern
		// starts with that text.
		System.setErr(new PrintStream(err, true) {
			@Override
			public PrintStream format(String format, Object... args) {
				return format.startsWith("Intent = %s; Matching wrappers") ? this : super.format(format, args);
			}
		});
		// Started before the first launch, so the server is up for whatever the app asks when it
		// starts.
		AppDriver.startServer();
		File screens = new File(System.getProperty("kelu.screens", "target/screens"));
		AppDriver d = new AppDriver(System.out);
		d.launch();
		show(d, "start");
		d.screenshot(new File(screens, "start.png"));
		String steps = System.getProperty("kelu.steps", "");
		// n counts only non-empty steps; it numbers the printed titles and picks colours: in
		// "picture A a.png; picture A b.png" the second step has n = 2 and gets COLORS[2].
		int n = 0;
		for (String step : steps.split(";")) {
			step = step.trim();
			if (step.isEmpty()) {
				continue;
			}
			n++;
			// At most three words, the third keeping its spaces, so "type name Hello world" types
			// "Hello world"; steps that need more parts split the step again.
			String[] w = step.split("\\s+", 3);
			switch (w[0]) {
			case "click": d.click(w[1]); break;
			case "longclick": d.longClick(w[1]); break;
			case "type": d.type(w[1], w.length > 2 ? w[2] : ""); break;
			case "item": {
				String[] a = step.split("\\s+");
				// A fourth word, when present, names the child; otherwise null is passed.
				d.clickItem(a[1], Integer.parseInt(a[2]), a.length > 3 ? a[3] : null);
				break;
			}
			case "back": d.back(); break;
			case "swipe": d.swipe(w[1]); break;
			case "tap": {
				String[] a = step.split("\\s+");
				d.tap(a[1], Float.parseFloat(a[2]), Float.parseFloat(a[3]));
				break;
			}
			case "hold": d.hold(w[1], Long.parseLong(w[2])); break;
			case "scroll": d.scroll(w[1], Integer.parseInt(w[2])); break;
			case "wait": d.waitFor(Long.parseLong(w[1])); break;
			case "videoend": d.endVideo(w[1]); break;
			// This changes a JVM system property, for example kelu.location.lat, which
			// LocationManagerProxy reads again on every request.
			case "set": System.setProperty(w[1], w.length > 2 ? w[2] : ""); break;
			case "picture": media().addPicture(w[1], w[2], COLORS[n % COLORS.length]); break;
			case "video": media().addVideo(w[1], Long.parseLong(w[2]), COLORS[n % COLORS.length]); break;
			case "contact": {
				// The number is taken after the last space so the name may contain spaces:
				// "contact Ann Lee 555" adds "Ann Lee" with "555".
				String person = step.substring("contact".length()).trim();
				int last = person.lastIndexOf(' ');
				contacts().add(person.substring(0, last).trim(), person.substring(last + 1));
				break;
			}
			case "server": server(step.substring("server".length()).trim()); break;
			// All activities are closed before launching again.
			case "relaunch": d.closeAll(); d.launch(); break;
			// continue skips show, so a shot step prints nothing, though it still counts in n.
			case "shot": d.screenshot(new File(screens, w[1] + ".png")); continue;
			case "print": break;
			// An unknown step ends the whole run at that point.
			default: throw new IllegalArgumentException("unknown step: " + step);
			}
			show(d, n + ". " + step);
		}
		d.screenshot(new File(screens, "last.png"));
		System.out.println("screenshots: " + screens.getAbsolutePath());
	}

	/** What the server's operator does on the stand-in: one case for each first word. */
	private static void server(String what) throws IOException {
		String[] w = what.split("\\s+", 2);
		switch (w[0]) {
		case "publish": {
			// VERSIONCODE NAME IMPORTANCE BYTES DESCRIPTION: a package of that many bytes
			String[] a = w[1].split("\\s+", 5);
			byte[] apk = new byte[Integer.parseInt(a[3])];
			// Seeding with the version code's hash makes the same VERSIONCODE always produce the
			// same package bytes.
			new Random(a[0].hashCode()).nextBytes(apk);
			// The file name comes from NAME, so "publish 12 1.2 ..." gives kelu-1.2.apk; the
			// description is optional and defaults to empty.
			MaintenanceApi.publishVersion(Integer.parseInt(a[0]), a[1], a[2], a.length > 4 ? a[4] : "", "kelu-" + a[1] + ".apk", apk);
			break;
		}
		case "close": {
			// LAND: the name of a land; its term runs out
			long id = landNamed(w[1]);
			// The step fails both when no land has that name and when expireZone returns false.
			if (id < 0 || !StandInServer.expireZone(id)) {
				throw new IllegalArgumentException("no land named " + w[1]);
			}
			break;
		}
		case "as": {
			// EMAIL PATH [FORM]: the other user's phone acts
			String[] a = w[1].split("\\s+", 3);
			// PATH and the optional FORM are passed on as given, and the server's answer is
			// printed.
			System.out.println("  server: " + StandInServer.actAs(a[0], a[1], a.length > 2 ? a[2] : ""));
			break;
		}
		default: throw new IllegalArgumentException("unknown server step: " + what);
		}
	}

	/** The id of the newest land of that name, as the server lists its lands (asked with the phone's session); -1 when none. */
	private static long landNamed(String name) {
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		try {
			// The request is posted as the phone's logged-in user, with the app's uid and dynamic
			// key, and asks for up to 1000 lands starting at sn=1.
			HttpURLConnection c = (HttpURLConnection) new URL(ServerUrls.getLatestCreatedZoneListUrl).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(("uid=" + app.getUid() + "&userKey=" + URLEncoder.encode(app.getDynamicKey(), "UTF-8") + "&sn=1&count=1000").getBytes(StandardCharsets.UTF_8));
			}
			try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
				// With \A as the delimiter, next() returns the whole response body at once.
				JSONArray zones = new JSONObject(in.useDelimiter("\\A").next()).optJSONArray("zones");
				// A missing zones array counts as no lands; the first matching name in the
				// server's order wins.
				for (int i = 0; zones != null && i < zones.length(); i++) {
					if (name.equals(zones.getJSONObject(i).optString("zoneName"))) {
						return zones.getJSONObject(i).getLong("id");
					}
				}
			}
		} catch (Exception e) {
			// Any network or JSON failure ends the run.
			throw new RuntimeException(e);
		}
		return -1;
	}

	private static void show(AppDriver d, String title) {
		// A null top() means no activity is showing.
		System.out.println("== " + title + " -> " + (d.top() == null ? "(no screen)" : d.top().getClass().getSimpleName()));
		System.out.print(d.screen());
		for (String t : d.newToasts()) {
			System.out.println("  toast: " + t);
		}
	}
}
