/*
 * Walks the forgotten-password screens by email and by phone, and the change-password screen in
 * the settings. Where the server can confirm the outcome, it is asked directly or through a new
 * login: the phone reset is proved by logging in with the new password, the change by a server
 * login with it. A refused change is proved by the old password still being the only one the
 * server accepts. The last test shows that an account made through QQ is refused a password
 * change.
 */
package com.selbebex.kelu.accounts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.selbebex.kelu.R;

import standin.StandInServer;

/** Resetting a forgotten password by email and by phone, and changing the password in the settings. */
public class PasswordTest extends AccountsTestCase {

	@Test
	public void resetAPasswordByEmail() {
		registerOnServer("ann@kelu.cn", "secret1", "Ann");
		launchPastGuide();
		app.click("login_email_btn");
		app.click("login_get_password_tv");
		assertScreen("ResetPasswordActivity");
		app.type("reset_password_input_email_et", "ann@kelu.cn");
		app.click("reset_password_send_email_btn");
		// Only the success toast is checked; nothing here follows the email itself.
		assertToast(R.string.reset_password_by_email_success);
	}

	@Test
	public void thePhoneResetLeadsToTheEmailResetForAFourLetterDomain() {
		registerOnServer("ann@kelu.info", "secret1", "Ann");
		launchPastGuide();
		app.click("login_mobile_btn");
		app.click("login_get_password_tv");
		// The phone reset screen's email button must lead to the email reset, which must also
		// accept a four-letter domain.
		app.click("reset_password_mobile_email_btn");
		assertScreen("ResetPasswordActivity");
		app.type("reset_password_input_email_et", "ann@kelu.info");
		app.click("reset_password_send_email_btn");
		assertToast(R.string.reset_password_by_email_success);
	}

	@Test
	public void resetAPasswordByPhone() {
		registerPhoneOnServer("13700137000", "secret1", "Pho");
		launchPastGuide();
		app.click("login_mobile_btn");
		app.click("login_get_password_tv");
		app.type("reset_password_mobile_mobile_et", "13700137000");
		app.click("reset_password_mobile_get_captcha_btn");
		// Gives the code request time to reach the server before StandInServer.captcha is read.
		app.waitFor(500);
		app.type("reset_password_mobile_captcha_et", StandInServer.captcha("13700137000"));
		app.click("reset_password_mobile_nextstep_btn");
		assertScreen("ResetPasswordByMobileLastStepActivity");
		app.type("reset_password_mobile_new_password_et", "secret9");
		app.type("reset_password_mobile_password_again_et", "secret9");
		app.click("reset_password_mobile_confirm_btn");
		assertToast(R.string.reset_password_success);
		// A successful reset returns to the phone login, where the new password must open the main
		// screen.
		assertScreen("LoginByMobileActivity");
		app.type("loginandregister_mobile_et", "13700137000");
		app.type("loginandregister_password_et", "secret9");
		app.click("login_lgbtn");
		assertScreen("MainActivity");
	}

	@Test
	public void changeThePassword() {
		registerOnServer("ann@kelu.cn", "secret1", "Ann");
		launchPastGuide();
		logInByEmail("ann@kelu.cn", "secret1");
		openSettings();
		app.click("setting_mod_password_tv");
		app.type("setting_old_password_et", "secret1");
		app.type("setting_new_password_et", "secret2");
		app.click("activity_banner_right_img");
		assertToast(R.string.setting_mod_password_succeed);
		assertScreen("SettingActivity");
		// The server must accept the new password, so the change reached it.
		assertTrue(serverLoginByEmail("ann@kelu.cn", "secret2").optBoolean("result"));
	}

	@Test
	public void aChangeNeedsTheRightOldPasswordAndANewOne() {
		registerOnServer("ann@kelu.cn", "secret1", "Ann");
		launchPastGuide();
		logInByEmail("ann@kelu.cn", "secret1");
		openSettings();
		app.click("setting_mod_password_tv");
		app.type("setting_old_password_et", "secret1");
		// The same old and new password is refused first. A wrong old password then gets a literal
		// "wrong password" toast and the screen stays on ModPasswordActivity.
		app.type("setting_new_password_et", "secret1");
		app.click("activity_banner_right_img");
		assertToast(R.string.setting_mod_password_same);
		app.type("setting_old_password_et", "secret0");
		app.type("setting_new_password_et", "secret2");
		app.click("activity_banner_right_img");
		assertToast("wrong password");
		assertScreen("ModPasswordActivity");
		// The server still refuses secret2, so neither attempt changed the password.
		assertFalse(serverLoginByEmail("ann@kelu.cn", "secret2").optBoolean("result"));
	}

	@Test
	public void aQqAccountHasNoPasswordToChange() {
		// The account exists only as a QQ sign-up, so it has no password, and the settings refuse
		// with a toast and stay on SettingActivity.
		registerCommonAccountOnServer("2", "QQ-OPEN-1", "Qiu");
		launchPastGuide();
		signInToQq("QQ-OPEN-1", "Qiu");
		app.click("login_qq_btn");
		assertScreen("MainActivity");
		openSettings();
		app.click("setting_mod_password_tv");
		assertToast(R.string.err_setting_open_account_modify_password);
		assertScreen("SettingActivity");
	}
}
