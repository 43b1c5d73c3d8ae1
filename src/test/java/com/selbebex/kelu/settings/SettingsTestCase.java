/*
 * Sets up every settings test: it swaps in an app driver whose output is copied into an in-memory
 * log, logs a registered user in, and opens the settings from the main screen's more menu. Tests
 * call openSettings (or logInAsAnn when they need another menu item), then use assertToast and
 * outsideIntents to read results. outsideIntents depends on the log filled by the driver created
 * in keepDriverLog.
 */
package com.selbebex.kelu.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Before;
import org.robolectric.annotation.GraphicsMode;

import com.selbebex.kelu.AppTestCase;
import com.selbebex.kelu.activity.SettingActivity;

import kelu.start.AppDriver;

/**
 * The settings tests' start: a user of the app logs in and opens the settings from the main
 * screen's more menu. Pictures are drawn and decoded as on a phone (native graphics, as in the
 * start command). What the app hands to other apps (market, installer) is read from the
 * driver's log.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class SettingsTestCase extends AppTestCase {

	/**
	 * Registered on the server by logInAsAnn and typed on the login screen; tests also compare the
	 * account field with EMAIL.
	 */
	static final String EMAIL = "ann@example.com";
	static final String PASSWORD = "secret1";

	/**
	 * Collects everything the driver prints over one test. A new instance exists per test because
	 * JUnit creates a fresh test object for each test method.
	 */
	private final ByteArrayOutputStream log = new ByteArrayOutputStream();

	@Before
	public void keepDriverLog() {
		final PrintStream console = System.out;
		app = new AppDriver(new PrintStream(log, true) {
			@Override
			public void println(String s) {
				super.println(s);
				console.println(s);
			}
		});
	}

	/** Logs in (after another start of the app) and checks in to the hall of the land the phone is on. */
	protected void logInAsAnn() {
		// Order matters: the account must exist on the server before the app is launched and
		// logged in, and checking in needs both a land and a login.
		registerOnServer(EMAIL, PASSWORD, "Ann");
		standOnALand();
		launchPastGuide();
		logIn(EMAIL, PASSWORD);
		checkIn();
	}

	protected void openSettings() {
		logInAsAnn();
		app.click("main_actionbar_more_fl");
		app.click("actionbar_more_menu_item_setting_ll");
		assertEquals(SettingActivity.class, app.top().getClass());
	}

	/** A toast with this text was shown since the last look at the toasts. */
	protected void assertToast(String text) {
		// On failure the message lists every toast collected, which shows what was displayed
		// instead.
		String toasts = app.newToasts().toString();
		assertTrue(toasts, toasts.contains(text));
	}

	/** The intents the app handed to other apps so far. */
	protected String outsideIntents() {
		StringBuilder b = new StringBuilder();
		// Keeps only driver lines carrying the outside-the-app marker, trimmed and one per line.
		// The result is an empty string when the app handed nothing out, so contains checks simply
		// fail.
		for (String line : log.toString().split("\n")) {
			if (line.contains("(outside the app: ")) {
				b.append(line.trim()).append('\n');
			}
		}
		return b.toString();
	}

}
