/*
 * Logs in with QQ and Sina Weibo identities prepared before each tap, from the start screen and
 * from the switch-account screen. For a new identity the test finishes the sign-up and checks the
 * uid and login type the app keeps. It then repeats the login to show that a known identity skips
 * the sign-up, and looks the account up on the server. For the switch-screen tests the accounts
 * are registered beforehand, and the private helper reaches that screen through Ann's email login.
 */
package com.selbebex.kelu.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Logging in with QQ and with Sina Weibo, from the start screen and from the switch-account screen:
 * a new third-party account first finishes its sign-up (nickname and avatar) and watches the intro
 * videos, a known one goes straight to the main screen.
 */
public class ThirdPartyLoginTest extends AccountsTestCase {

	@Test
	public void qqFromTheStartScreen() {
		launchPastGuide();
		// The identity must be prepared before the QQ button is tapped; the last test shows that,
		// with none prepared, the tap leaves the start screen unchanged.
		signInToQq("QQ-OPEN-1", "Qiu");
		app.click("login_qq_btn");
		finishThirdPartySignUp("Qiu");
		watchIntroVideos();
		assertScreen("MainActivity");
		int uid = application().getUid();
		// The test expects login type 3 after QQ and 2 after Sina Weibo.
		assertEquals(3, application().getLoginType());

		// The log-out returns to the start screen here, and a second tap with the same QQ identity
		// goes straight to the main screen under the same uid.
		logOut();
		assertScreen("StartupActivity");
		app.click("login_qq_btn");
		assertScreen("MainActivity");
		assertEquals(uid, application().getUid());
		// On the server, QQ identities are looked up with common type "2" and Weibo identities
		// with "1", as the registrations below also use.
		JSONObject account = serverLoginByCommonAccount("2", "QQ-OPEN-1");
		assertEquals(uid, account.optInt("uid"));
		assertEquals("Qiu", account.optString("nickname"));
	}

	@Test
	public void sinaWeiboFromTheStartScreen() {
		launchPastGuide();
		signInToWeibo("5551234", "Wei");
		app.click("login_sina_weibo_btn");
		finishThirdPartySignUp("Wei");
		watchIntroVideos();
		assertScreen("MainActivity");
		int uid = application().getUid();
		assertEquals(2, application().getLoginType());

		logOut();
		assertScreen("StartupActivity");
		app.click("login_sina_weibo_btn");
		assertScreen("MainActivity");
		assertEquals(uid, application().getUid());
		assertEquals("female", serverLoginByCommonAccount("1", "5551234").optString("gender"));
	}

	@Test
	public void qqFromTheSwitchAccountScreen() {
		// The QQ identity exists on the server before the app starts, so logging in from the
		// switch screen must reach the main screen with that uid and no sign-up.
		int known = registerCommonAccountOnServer("2", "QQ-OPEN-2", "Qin");
		registerOnServer("ann@kelu.cn", "secret1", "Ann");
		launchPastGuide();
		toSwitchAccount();
		signInToQq("QQ-OPEN-2", "Qin");
		app.click("switch_account_other_tv");
		app.click("login_qq_btn");
		assertScreen("MainActivity");
		assertEquals(known, application().getUid());

		logOut();
		toSwitchAccount();
		// A fresh open id is unknown to the server, so this time the sign-up form has to be
		// completed before the server can find the account.
		signInToQq("QQ-OPEN-3", "Qiao");
		app.click("switch_account_other_tv");
		app.click("login_qq_btn");
		finishThirdPartySignUp("Qiao");
		assertTrue(serverLoginByCommonAccount("2", "QQ-OPEN-3").optBoolean("result"));
	}

	@Test
	public void sinaWeiboFromTheSwitchAccountScreen() {
		int known = registerCommonAccountOnServer("1", "777", "Wen");
		registerOnServer("ann@kelu.cn", "secret1", "Ann");
		launchPastGuide();
		toSwitchAccount();
		signInToWeibo("777", "Wen");
		app.click("switch_account_other_tv");
		app.click("login_sina_weibo_btn");
		assertScreen("MainActivity");
		assertEquals(known, application().getUid());

		logOut();
		toSwitchAccount();
		signInToWeibo("778", "Wu");
		app.click("switch_account_other_tv");
		app.click("login_sina_weibo_btn");
		finishThirdPartySignUp("Wu");
		assertTrue(serverLoginByCommonAccount("1", "778").optBoolean("result"));
	}

	@Test
	public void aSignInCancelledInTheQqOrWeiboAppStaysOnTheLoginChoices() {
		launchPastGuide();
		app.click("login_qq_btn");
		app.click("login_sina_weibo_btn");
		assertScreen("StartupActivity");
		// Only one window is open and the uid stays 0, so neither tap opened a screen or logged
		// anyone in.
		assertEquals(1, app.windows().size());
		assertEquals(0, application().getUid());
	}

	/** From the login choices: Ann logs in by email and out again, which leaves the switch-account screen. */
	private void toSwitchAccount() {
		logInByEmail("ann@kelu.cn", "secret1");
		logOut();
		assertScreen("SwitchAccountActivity");
	}
}
