/*
 * Holds the steps the account tests share on top of AppTestCase. System properties name the QQ or
 * Weibo user a tap on a third-party button signs in as. Direct server calls register or log in
 * accounts as another phone would. Polling waits check for an activity or a toast. Every test
 * stands on a land first, because logOut and openSettings start with checkIn to reach the hall's
 * menus.
 */
package com.selbebex.kelu.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

import com.selbebex.kelu.AppTestCase;
import com.selbebex.kelu.util.ServerUrls;

/**
 * The accounts part's steps shared by its tests: third-party accounts named for the stand-in SDKs,
 * the menu's log out, the settings screen, the sign-up of a new third-party account and the intro
 * videos that follow every sign-up.
 */
public abstract class AccountsTestCase extends AppTestCase {

	@After
	public void forgetStandInAccounts() {
		// Clears every property a test here may set, so no third-party user carries over to the
		// next test.
		for (String key : new String[] { "kelu.qq.openid", "kelu.qq.nickname", "kelu.qq.gender", "kelu.weibo.uid",
				"kelu.weibo.name", "kelu.weibo.gender", "kelu.captcha" }) {
			System.clearProperty(key);
		}
	}

	protected void signInToQq(String openId, String nickname) {
		System.setProperty("kelu.qq.openid", openId);
		System.setProperty("kelu.qq.nickname", nickname);
		System.setProperty("kelu.qq.gender", "男");
	}

	protected void signInToWeibo(String uid, String name) {
		System.setProperty("kelu.weibo.uid", uid);
		System.setProperty("kelu.weibo.name", name);
		System.setProperty("kelu.weibo.gender", "f");
	}

	/** Another phone registers a phone account on the server. */
	protected int registerPhoneOnServer(String phone, String password, String nickname) {
		JSONObject reply = post(ServerUrls.registerByPhoneUrl, "version=1&sn=1&gender=1&phone=" + phone
				+ "&password=" + enc(password) + "&nickname=" + enc(nickname));
		// The reply is the assertion message, so a refused registration shows the server's reason.
		assertTrue(reply.toString(), reply.optBoolean("result"));
		return reply.optInt("uid");
	}

	/** Another phone signs up a third-party account on the server (commonType 1: Sina Weibo, 2: QQ). */
	protected int registerCommonAccountOnServer(String commonType, String openId, String nickname) {
		// openId and nickname are put into the form unencoded, so callers pass only form-safe text
		// such as letters, digits and dashes.
		JSONObject reply = post(ServerUrls.registerByCommonAccountUrl, "version=1&sn=1&gender=1&commonType=" + commonType
				+ "&openID=" + openId + "&accessToken=t&expiresIn=0&account=&nickname=" + nickname);
		assertTrue(reply.toString(), reply.optBoolean("result"));
		return reply.optInt("uid");
	}

	/** What the server answers to a login by email with this password. */
	protected JSONObject serverLoginByEmail(String email, String password) {
		return post(ServerUrls.loginByEmailUrl, "version=1&sn=1&email=" + enc(email) + "&password=" + enc(password));
	}

	protected JSONObject serverLoginByPhone(String phone, String password) {
		return post(ServerUrls.loginByPhoneUrl, "version=1&sn=1&phone=" + phone + "&password=" + enc(password));
	}

	/** What the server answers to a third-party login (commonType 1: Sina Weibo, 2: QQ). */
	protected JSONObject serverLoginByCommonAccount(String commonType, String openId) {
		return post(ServerUrls.loginByCommonAccountUrl, "version=1&sn=1&commonType=" + commonType + "&openID="
				+ enc(openId) + "&accessToken=t&expiresIn=0&account=");
	}

	/** The phone stands on a land: after a login the user checks in to its hall, where the more menu is. */
	@Before
	public void standOnTheLand() {
		// JUnit runs the superclass's startServer first, so the keeper and its land are created on
		// the freshly reset server.
		standOnALand();
	}

	/** From the main screen's menu, in the hall of the land after the login; the start screen shows its login choices after its splash. */
	protected void logOut() {
		checkIn();
		app.click("main_actionbar_more_fl");
		// Logout sits in the action bar's more menu, which exists only in the hall that checkIn
		// opens.
		app.click("actionbar_more_menu_item_logout_ll");
		app.waitFor(4000);
	}

	protected void openSettings() {
		checkIn();
		app.click("main_actionbar_more_fl");
		app.click("actionbar_more_menu_item_setting_ll");
	}

	/** On the third-party sign-up screen: the default avatar, then the button; the intro videos follow. */
	protected void finishThirdPartySignUp(String expectedNickname) {
		assertScreen("CommonAccountsLoginActivity");
		assertEquals(expectedNickname, text("common_login_nickname_et"));
		app.click("common_login_avatar_fl");
		app.click("popupwindow_image_default_ll");
		app.click("common_login_submit_btn");
		app.waitFor(1000);
		assertScreen("VideoGuideActivity");
	}

	protected String text(String id) {
		// Works for any TextView subclass, so EditText fields such as common_login_nickname_et can
		// be read too.
		return ((android.widget.TextView) app.find(id)).getText().toString();
	}

	/**
	 * Lets the app run until the activity is on top: the server's answers come on the http client's
	 * threads, so a first request of a run can take more than a settle's quiet time.
	 */
	protected void assertScreen(String activity) {
		long deadline = System.currentTimeMillis() + 20000;
		// Polls every 100 ms for up to 20 seconds. Running out of time does not throw here; the
		// assertEquals below fails with the screen dump as its message.
		while (!activity.equals(app.top().getClass().getSimpleName()) && System.currentTimeMillis() < deadline) {
			app.waitFor(100);
		}
		assertEquals(app.screen(), activity, app.top().getClass().getSimpleName());
	}

	/** Lets the app run until a toast holds the text of this string resource. */
	protected void assertToast(int stringId) {
		// Resolved through the application, so the expected text is the same string the app shows.
		assertToast(application().getString(stringId));
	}

	protected void assertToast(String expected) {
		// Toasts are kept across polls, so one shown in an early round still matches later.
		// Matching uses contains, so "wrong password" also matches a longer toast that includes
		// it.
		List<String> seen = new java.util.ArrayList<String>();
		long deadline = System.currentTimeMillis() + 20000;
		do {
			seen.addAll(app.newToasts());
			for (String t : seen) {
				if (t.contains(expected)) {
					return;
				}
			}
			app.waitFor(100);
		} while (System.currentTimeMillis() < deadline);
		throw new AssertionError("no toast \"" + expected + "\" in " + seen);
	}

	/** From the login choices, logs in by email and waits for the main screen. */
	protected void logInByEmail(String email, String password) {
		logIn(email, password);
		assertScreen("MainActivity");
	}
}
