/*
 * Launches the app twice. On the first launch the four guide pages are swiped through and the last
 * page's button leads to StartupActivity with its login and register buttons. After every activity
 * is closed, a second launch opens StartupActivity directly, because the application's statics
 * keep what the first launch recorded.
 */
package com.selbebex.kelu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.selbebex.kelu.activity.StartupActivity;
import com.selbebex.kelu.activity.StartupAnimationActivity;
import com.selbebex.kelu.fragment.StartupAnimationGuide4Fragment;

/** The program's start: the first launch shows the guide, the next one goes straight to the login choices. */
public class StartTest extends AppTestCase {

	@Test
	public void firstLaunchShowsTheGuideThenTheLoginChoices() {
		app.launch();
		assertTrue(app.top() instanceof StartupAnimationActivity);
		app.waitFor(3000);
		// Three left swipes move from the first page to the fourth, whose fragment the screen dump
		// must then name.
		for (int page = 1; page < 4; page++) {
			app.swipe("left");
			app.waitFor(2000);
		}
		assertTrue(app.screen().contains(StartupAnimationGuide4Fragment.class.getSimpleName()));
		app.waitFor(1000);
		app.click("tv_open");
		app.waitFor(5000);
		assertEquals(StartupActivity.class, app.top().getClass());
		String screen = app.screen();
		assertTrue(screen, screen.contains("[login_email_btn]") && screen.contains("[startup_register_mobile_btn]"));

		// closeAll ends the activities but not the test's process, so the next launch sees the
		// state from the first one.
		app.closeAll();
		app.launch();
		assertEquals(StartupActivity.class, app.top().getClass());
	}
}
