/*
 * Drives the registration screens through the shared app driver and then checks the outcome
 * against the server, for email and for phone. Each test starts past the guide, fills the form,
 * and expects the intro videos once registration succeeds. It then logs in on the server with the
 * same credentials to compare the uid, gender, nickname or avatar the app sent. The last two tests
 * show the order in which the form and the captcha step refuse incomplete or wrong input.
 */
package com.selbebex.kelu.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import com.selbebex.kelu.R;

import standin.StandInServer;

/** Registering by email and by phone (two steps), with the user agreement and the intro videos after. */
public class RegisterTest extends AccountsTestCase {

	@Test
	public void registerByEmail() {
		launchPastGuide();
		app.click("startup_register_email_btn");
		// Tapping the title opens the user agreement, and its back button must return to the
		// registration form before the form is filled.
		app.click("login_kelu_title");
		assertScreen("KeluUserAgreementActivity");
		app.click("activity_banner_back_img_ll");
		assertScreen("RegisterActivity");

		app.type("loginandregister_email_et", "ann@kelu.cn");
		app.type("loginandregister_password_et", "secret1");
		app.type("register_nickname_et", "Ann");
		app.click("register_male_rb");
		app.click("register_photo_layout");
		app.click("popupwindow_image_default_ll");
		app.click("register_rgbtn");
		assertScreen("VideoGuideActivity");
		// the guide keeps the back key to itself
		app.back();
		assertScreen("VideoGuideActivity");
		// The uid is read as soon as registration ends, while the guide still shows, so it can be
		// matched with the account the server returns below.
		int uid = application().getUid();
		watchIntroVideos();
		assertScreen("MainActivity");

		// A server login with the same email and password proves the account was stored under the
		// uid the app holds, with its gender and an uploaded avatar.
		JSONObject account = serverLoginByEmail("ann@kelu.cn", "secret1");
		assertEquals(uid, account.optInt("uid"));
		assertEquals("male", account.optString("gender"));
		assertFalse("the avatar was uploaded", account.optString("avatar").isEmpty());
	}

	@Test
	public void registerByEmailWithAFourLetterDomain() {
		launchPastGuide();
		app.click("startup_register_email_btn");
		// A four-letter top-level domain must pass the form's email check; the server login below
		// confirms the account was created.
		app.type("loginandregister_email_et", "ann@kelu.info");
		app.type("loginandregister_password_et", "secret1");
		app.type("register_nickname_et", "Ann");
		app.click("register_female_rb");
		app.click("register_photo_layout");
		app.click("popupwindow_image_default_ll");
		app.click("register_rgbtn");
		assertScreen("VideoGuideActivity");
		assertTrue(serverLoginByEmail("ann@kelu.info", "secret1").optBoolean("result"));
	}

	@Test
	public void registerByPhoneInTwoSteps() {
		launchPastGuide();
		app.click("startup_register_mobile_btn");
		app.type("register_mobile_mobile_et", "13800138000");
		app.click("register_mobile_get_captcha_btn");
		// Gives the captcha request time to reach the server before the test reads back the code
		// it issued for this number.
		app.waitFor(500);
		app.type("register_mobile_captcha_et", StandInServer.captcha("13800138000"));
		app.type("loginandregister_password_et", "secret1");
		app.click("register_mobile_nextstep_btn");
		assertScreen("RegisterByMobileLastStepActivity");

		app.type("register_nickname_et", "Bob");
		app.click("register_female_rb");
		app.click("register_photo_layout");
		app.click("popupwindow_image_default_ll");
		app.click("register_rgbtn");
		assertScreen("VideoGuideActivity");
		// After a phone registration the app is expected to report login type 1.
		assertEquals(1, application().getLoginType());

		JSONObject account = serverLoginByPhone("13800138000", "secret1");
		assertEquals(application().getUid(), account.optInt("uid"));
		assertEquals("Bob", account.optString("nickname"));
	}

	@Test
	public void theFormIsCheckedOnTheScreenAndTheServerRefusesATakenEmail() {
		// The email is taken before the app starts, so the last submit below can only fail on the
		// server side.
		registerOnServer("ann@kelu.cn", "secret1", "Ann");
		launchPastGuide();
		app.click("startup_register_email_btn");
		app.type("loginandregister_email_et", "ann@kelu.cn");
		app.type("loginandregister_password_et", "secret1");
		// Each submit fixes one more field, which pins the order of the checks: nickname, then
		// gender, then avatar, and only then the server's taken-email answer.
		app.click("register_rgbtn");
		assertToast(R.string.err_register_nickname_empty);
		app.type("register_nickname_et", "Annie");
		app.click("register_rgbtn");
		assertToast(R.string.err_register_gender_empty);
		app.click("register_female_rb");
		app.click("register_rgbtn");
		assertToast(R.string.err_avatar_empty);
		app.click("register_photo_layout");
		app.click("popupwindow_image_default_ll");
		app.click("register_rgbtn");
		assertToast(R.string.error_reg_email_exist);
		assertScreen("RegisterActivity");
	}

	@Test
	public void aWrongCaptchaKeepsThePhoneRegistrationOnItsFirstStep() {
		launchPastGuide();
		app.click("startup_register_mobile_btn");
		app.click("register_mobile_nextstep_btn");
		assertToast(R.string.err_mobile_empty);
		app.type("register_mobile_mobile_et", "13800138000");
		app.click("register_mobile_get_captcha_btn");
		app.waitFor(500);
		// Confirms the captcha request reached the server before the empty-code and wrong-code
		// checks run.
		assertTrue(StandInServer.captcha("13800138000") != null);
		app.type("loginandregister_password_et", "secret1");
		app.click("register_mobile_nextstep_btn");
		assertToast(R.string.bind_phone_verifycode_empty);
		// the code sent is six digits from 100000
		app.type("register_mobile_captcha_et", "000000");
		app.click("register_mobile_nextstep_btn");
		assertToast(R.string.bind_phone_verifycode_invalid);
		assertScreen("RegisterByMobileActivity");
	}
}
