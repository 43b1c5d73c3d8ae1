package com.selbebex.kelu.accounts;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.selbebex.kelu.R;

import standin.StandInServer;

/** Binding a phone, a QQ and a Sina Weibo account to a Kelu account, from the settings. */
public class BindTest extends AccountsTestCase {

	@Test
	public void bindAPhone() {
		registerOnServer("ann@kelu.cn", "secret1", "Ann");
		launchPastGuide();
		logInByEmail("ann@kelu.cn", "secret1");
		openSettings();
		app.click("setting_bind_other_account_tv");
		app.click("setting_bind_phone_tb");
		assertScreen("BindPhoneActivity");
		app.type("setting_bind_phone_number_et", "13900139000");
		app.click("setting_bind_phone_post_code_btn");
		app.waitFor(500);
		app.type("setting_bind_phone_verifycode_et", StandInServer.captcha("13900139000"));
		app.click("activity_banner_right_img");
		assertToast(R.string.bind_phone_success);
		assertScreen("BindOtherAccountsActivity");
		assertEquals("13900139000", text("setting_bind_phone_desc_tv"));
		assertEquals(application().getUid(), serverLoginByPhone("13900139000", "secret1").optInt("uid"));
	}

	@Test
	public void bindAPhoneRightAfterRegisteringByEmailAsksForNoPassword() {
		launchPastGuide();
		app.click("startup_register_email_btn");
		app.type("loginandregister_email_et", "ann@kelu.cn");
		app.type("loginandregister_password_et", "secret1");
		app.type("register_nickname_et", "Ann");
		app.click("register_female_rb");
		app.click("register_photo_layout");
		app.click("popupwindow_image_default_ll");
		app.click("register_rgbtn");
		assertScreen("VideoGuideActivity");
		watchIntroVideos();
		assertScreen("MainActivity");
		openSettings();
		app.click("setting_bind_other_account_tv");
		app.click("setting_bind_phone_tb");
		assertScreen("BindPhoneActivity");
		assertEquals(android.view.View.GONE, app.find("setting_bind_phone_password_edit_rl").getVisibility());
		app.type("setting_bind_phone_number_et", "13900139000");
		app.click("setting_bind_phone_post_code_btn");
		app.waitFor(500);
		app.type("setting_bind_phone_verifycode_et", StandInServer.captcha("13900139000"));
		app.click("activity_banner_right_img");
		assertToast(R.string.bind_phone_success);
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
		assertEquals(uid, serverLoginByCommonAccount("2", "QQ-OPEN-1").optInt("uid"));
		assertEquals(uid, serverLoginByCommonAccount("1", "5551234").optInt("uid"));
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
		assertEquals(false, ((android.widget.ToggleButton) app.find("setting_bind_qq_tb")).isChecked());

		app.click("setting_bind_phone_tb");
		app.type("setting_bind_phone_number_et", "13900139000");
		app.click("setting_bind_phone_post_code_btn");
		app.waitFor(500);
		app.type("setting_bind_phone_verifycode_et", "000000");
		app.click("activity_banner_right_img");
		assertToast(R.string.bind_phone_verifycode_invalid);
		app.type("setting_bind_phone_verifycode_et", StandInServer.captcha("13900139000"));
		app.click("activity_banner_right_img");
		assertToast(R.string.error_bind_phone_exist);
		assertScreen("BindPhoneActivity");
	}
}
