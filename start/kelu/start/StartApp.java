package kelu.start;

import java.io.File;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README: "Start"): runs the app from its launcher through the real MainApplication,
 * against the stand-in server, then takes the user's steps from the system property kelu.steps, printing
 * the texts on the screen after each and writing screenshots to kelu.screens.
 *
 * Steps, separated by ';': click ID | longclick ID | type ID TEXT | item LIST POSITION [CHILD] | back |
 * swipe left|right | wait MILLIS | videoend VIDEO_ID | set PROPERTY VALUE | picture ALBUM FILE |
 * video FILE MILLIS | relaunch | shot NAME | print | server as EMAIL PATH [FORM]
 */
@RunWith(KeluTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/** The colours of the pictures and videos that the steps put on the phone, one after another. */
	private static final int[] COLORS = { 0xffcc4422, 0xff2266cc, 0xff22aa44, 0xffddaa22 };

	private MediaShelf media;

	/** The phone's media store, set up when a step first puts a picture or a video on the phone. */
	private MediaShelf media() {
		if (media == null) {
			media = MediaShelf.install();
		}
		return media;
	}

	@Test
	public void run() {
		// Robolectric 4.18.1 prints every broadcast's receivers on stderr: keep them off the screen's texts.
		final PrintStream err = System.err;
		System.setErr(new PrintStream(err, true) {
			@Override
			public PrintStream format(String format, Object... args) {
				return format.startsWith("Intent = %s; Matching wrappers") ? this : super.format(format, args);
			}
		});
		AppDriver.startServer();
		File screens = new File(System.getProperty("kelu.screens", "target/screens"));
		AppDriver d = new AppDriver(System.out);
		d.launch();
		show(d, "start");
		d.screenshot(new File(screens, "start.png"));
		String steps = System.getProperty("kelu.steps", "");
		int n = 0;
		for (String step : steps.split(";")) {
			step = step.trim();
			if (step.isEmpty()) {
				continue;
			}
			n++;
			String[] w = step.split("\\s+", 3);
			switch (w[0]) {
			case "click": d.click(w[1]); break;
			case "longclick": d.longClick(w[1]); break;
			case "type": d.type(w[1], w.length > 2 ? w[2] : ""); break;
			case "item": {
				String[] a = step.split("\\s+");
				d.clickItem(a[1], Integer.parseInt(a[2]), a.length > 3 ? a[3] : null);
				break;
			}
			case "back": d.back(); break;
			case "swipe": d.swipe(w[1]); break;
			case "wait": d.waitFor(Long.parseLong(w[1])); break;
			case "videoend": d.endVideo(w[1]); break;
			case "set": System.setProperty(w[1], w.length > 2 ? w[2] : ""); break;
			case "picture": media().addPicture(w[1], w[2], COLORS[n % COLORS.length]); break;
			case "video": media().addVideo(w[1], Long.parseLong(w[2]), COLORS[n % COLORS.length]); break;
			case "relaunch": d.closeAll(); d = new AppDriver(System.out); d.launch(); break;
			case "shot": d.screenshot(new File(screens, w[1] + ".png")); continue;
			case "print": break;
			case "server": {
				String[] a = step.split("\\s+", 5); // server as EMAIL PATH [FORM]: the other user's phone acts
				if (!"as".equals(a[1])) {
					throw new IllegalArgumentException("unknown step: " + step);
				}
				System.out.println("  server: " + actAs(a[2], a[3], a.length > 4 ? a[4] : ""));
				break;
			}
			default: throw new IllegalArgumentException("unknown step: " + step);
			}
			show(d, n + ". " + step);
		}
		d.screenshot(new File(screens, "last.png"));
		System.out.println("screenshots: " + screens.getAbsolutePath());
	}

	private static String actAs(String email, String path, String form) {
		try {
			return (String) Class.forName("standin.StandInServer").getMethod("actAs", String.class, String.class, String.class)
					.invoke(null, email, path, form);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void show(AppDriver d, String title) {
		System.out.println("== " + title + " -> " + (d.top() == null ? "(no screen)" : d.top().getClass().getSimpleName()));
		System.out.print(d.screen());
		for (String t : d.newToasts()) {
			System.out.println("  toast: " + t);
		}
	}
}
