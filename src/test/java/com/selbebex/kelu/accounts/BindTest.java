/*
 * Drives the app through the settings screens to bind a phone number, a QQ account and a Sina
 * Weibo account to a user who logged in by email. Each test sets up the user on the server, goes
 * through the screens, and then proves the binding. It does this by logging in on the server with
 * the bound phone or open ID and comparing the uid that comes back with the one the app holds. The
 * last test checks that accounts another user already owns are refused, and that the toggle or the
 * screen stays as it was.
 */
package com.selbebex.kelu.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.selbebex.kelu.R;

import standin.StandInServer;

/** Binding a phone, a QQ and a Sina Weibo account to a Kelu account, from the settings. */
public class BindTest extends AccountsTestCase {

	/**
	 * Opens settings, then the bind-other-accounts list, then the phone toggle.
	 * bindPhoneWithItsCode expects BindPhoneActivity on top, so this must run first.
	 */
	private void openBindPhone() {
		openSettings();
		app.click("setting_bind_other_account_tv");
		app.click("setting_bind_phone_tb");
		assertScreen("BindPhoneActivity");
	}

	/** Asks for the code the server texts to 13900139000, types it in and confirms. */
	private void bindPhoneWithItsCode() {
		app.type("setting_bind_phone_number_et", "13900139000");
		app.click("setting_bind_phone_post_code_btn");
		// The half-second wait lets the code request reach the server before the captcha for the
		// same number is read back.
		app.waitFor(500);
		app.type("setting_bind_phone_verifycode_et", StandInServer.captcha("13900139000"));
		app.click("activity_banner_right_img");
		assertToast(R.string.bind_phone_success);
	}

	@Test
	public void bindAPhone() {
		registerOnServer("ann@kelu.cn", "secret1", "Ann");
		launchPastGuide();
		logInByEmail("ann@kelu.cn", "secret1");
		openBindPhone();
		bindPhoneWithItsCode();
		// After a bind the phone screen closes, and the number shows under the phone entry of the
		// other-accounts list.
		assertScreen("BindOtherAccountsActivity");
		assertEquals("13900139000", text("setting_bind_phone_desc_tv"));
		assertEquals(application().getUid(), serverLoginByPhone("13900139000", "secret1").optInt("uid"));
	}

	@Test
	public void bindAPhoneRightAfterRegisteringByEmailAsksForNoPassword() {
		launchPastGuide();
		registerByEmail("ann@kelu.cn");
		assertScreen("VideoGuideActivity");
		watchIntroVideos();
		assertScreen("MainActivity");
		openBindPhone();
		// Right after email registration the password row of the bind screen is hidden, so only
		// the number and the code are typed.
		assertEquals(android.view.View.GONE, app.top().findViewById(R.id.setting_bind_phone_password_edit_rl).getVisibility());
		bindPhoneWithItsCode();
		// Logging in by phone with secret1 must reach the same uid, although no password was typed
		// on the bind screen.
		assertEquals(application().getUid(), serverLoginByPhone("13900139000", "secret1").optInt("uid"));
	}

	@Test
	public void bindQqAndSinaWeibo() {
		registerOnServer("ann@kelu.cn", "secret1", "Ann");
		launchPastGuide();
		logInByEmail("ann@kelu.cn", "secret1");
		openSettings();
		app.click("setting_bind_other_account_tv");
		signInToQq("QQ-OPEN-1", "Qiu");
		app.click("setting_bind_qq_tb");
		app.waitFor(500);
		assertEquals("Qiu", text("setting_bind_qq_desc_tv"));
		signInToWeibo("5551234", "Wei");
		app.click("setting_bind_sina_tb");
		app.waitFor(500);
		assertEquals("Wei", text("setting_bind_sina_desc_tv"));

		int uid = application().getUid();
		// The common-account type "2" goes with the QQ open ID and "1" with the Weibo uid, as the
		// two sign-ins above supplied them.
		assertEquals(uid, serverLoginByCommonAccount("2", "QQ-OPEN-1").optInt("uid"));
		assertEquals(uid, serverLoginByCommonAccount("1", "5551234").optInt("uid"));
	}

	@Test
	public void bindQqFromAddFriendsKeepsTheTokensExpiry() {
		registerOnServer("ann@kelu.cn", "secret1", "Ann");
		launchPastGuide();
		logInByEmail("ann@kelu.cn", "secret1");
		checkIn();
		signInToQq("QQ-OPEN-1", "Qiu");
		app.click("main_actionbar_more_fl");
		app.click("actionbar_more_menu_item_add_friend_ll");
		app.click("friend_add_from_tencent_tv");
		long before = System.currentTimeMillis();
		app.click("invite_qq_friend_to_bind_btn");
		long after = System.currentTimeMillis();
		assertEquals(application().getUid(), serverLoginByCommonAccount("2", "QQ-OPEN-1").optInt("uid"));
		// the stand-in's QQ token lasts 7776000 seconds
		long expiry = application().getQQExpiresIn();
		// 7776000 seconds is 7776000000 ms, and the lower bound gives one second of slack below
		// the click. For example, with before = 1000 ms the expiry may be as low as 7776000000 ms,
		// and at most after + 7776000000 ms.
		assertTrue(String.valueOf(expiry), expiry >= before + 7776000000L - 1000 && expiry <= after + 7776000000L);
	}

	@Test
	public void aPhoneOrQqAccountOfAnotherUserIsRefused() {
		registerPhoneOnServer("13900139000", "secret1", "Pho");
		registerCommonAccountOnServer("2", "QQ-OPEN-1", "Qiu");
		registerOnServer("ann@kelu.cn", "secret1", "Ann");
		launchPastGuide();
		logInByEmail("ann@kelu.cn", "secret1");
		openSettings();
		app.click("setting_bind_other_account_tv");
		signInToQq("QQ-OPEN-1", "Qiu");
		app.click("setting_bind_qq_tb");
		assertToast(R.string.bind_qq_account_occupied);
		// A refused QQ bind must leave its toggle unchecked.
		assertEquals(false, ((android.widget.ToggleButton) app.find("setting_bind_qq_tb")).isChecked());

		app.click("setting_bind_phone_tb");
		app.type("setting_bind_phone_number_et", "13900139000");
		app.click("setting_bind_phone_post_code_btn");
		app.waitFor(500);
		// A wrong code is tried first and must be refused as invalid, before the right code gets
		// as far as the phone-taken check.
		app.type("setting_bind_phone_verifycode_et", "000000");
		app.click("activity_banner_right_img");
		assertToast(R.string.bind_phone_verifycode_invalid);
		app.type("setting_bind_phone_verifycode_et", StandInServer.captcha("13900139000"));
		app.click("activity_banner_right_img");
		// With the right code the server still refuses the number, because Pho registered it, and
		// the bind screen stays open.
		assertToast(R.string.error_bind_phone_exist);
		assertScreen("BindPhoneActivity");
	}
}
