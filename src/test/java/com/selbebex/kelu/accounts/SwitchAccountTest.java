/*
 * Logs an email account out and checks that the app then shows the switch-account screen,
 * pre-filled with the last account. Logging in again there needs only the password, and this still
 * works after the app is closed and relaunched. The "other" link leads to the normal login choices
 * instead. A login made that way leaves no switch screen behind the main one.
 */
package com.selbebex.kelu.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.selbebex.kelu.R;

/** Logging out, and logging in again on the switch-account screen that follows for email and phone accounts. */
public class SwitchAccountTest extends AccountsTestCase {

	@Test
	public void logOutAndSwitchBackIn() {
		int uid = registerOnServer("ann@kelu.cn", "secret1", "Ann");
		launchPastGuide();
		logInByEmail("ann@kelu.cn", "secret1");
		logOut();
		assertScreen("SwitchAccountActivity");
		// The switch screen fills in the email of the account that just logged out.
		assertEquals("ann@kelu.cn", text("switch_account_account_et"));

		// Closing every window and launching again still lands on the switch screen, so the last
		// account is remembered across launches.
		app.closeAll();
		app.launch();
		assertScreen("SwitchAccountActivity");
		app.type("switch_account_password_et", "secret1");
		app.click("switch_account_login_btn");
		assertScreen("MainActivity");
		assertEquals(uid, application().getUid());
	}

	@Test
	public void theSwitchScreenChecksThePasswordAndOffersTheOtherWays() {
		registerOnServer("ann@kelu.cn", "secret1", "Ann");
		registerOnServer("bob@kelu.cn", "secret2", "Bob");
		launchPastGuide();
		logInByEmail("ann@kelu.cn", "secret1");
		openSettings();
		app.click("setting_logout_tv");
		assertScreen("SwitchAccountActivity");
		// "abc" is refused for its length before any server call; "secret0" has a valid length and
		// is refused by the server as a wrong password.
		app.type("switch_account_password_et", "abc");
		app.click("switch_account_login_btn");
		assertToast(R.string.err_password_len_invalid);
		app.type("switch_account_password_et", "secret0");
		app.click("switch_account_login_btn");
		assertToast(R.string.error_login_wrong_password);
		assertScreen("SwitchAccountActivity");

		app.click("switch_account_other_tv");
		logInByEmail("bob@kelu.cn", "secret2");
		assertEquals("bob@kelu.cn", application().getUserEmail());
		// The switch screen under the main screen goes with the log-out (FLAG_ACTIVITY_CLEAR_TOP): a new one offers Bob's account.
		logOut();
		assertScreen("SwitchAccountActivity");
		assertEquals("bob@kelu.cn", text("switch_account_account_et"));
	}

	@Test
	public void anotherWaysLoginLeavesNoSwitchScreenUnderTheMainOne() {
		registerOnServer("ann@kelu.cn", "secret1", "Ann");
		launchPastGuide();
		logInByEmail("ann@kelu.cn", "secret1");
		logOut();
		assertScreen("SwitchAccountActivity");
		app.click("switch_account_other_tv");
		logInByEmail("ann@kelu.cn", "secret1");
		// Backing out of the main screen leaves no window at all, so the switch screen left by the
		// log-out was removed when Ann logged in another way.
		app.back();
		assertNull(app.top());
	}
}
