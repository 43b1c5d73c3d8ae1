/*
 * Logs in through the login screen by email or by phone, using accounts made on the server. It
 * checks what the application keeps: the uid, the login type (0 for email, 1 for phone) and the
 * email or phone. It also checks the saved login that skips the login screen on the next launch.
 * The last test walks the form's checks in order, each giving its own toast, and ends with the
 * server's refusal.
 */
package com.selbebex.kelu.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import android.content.Context;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.MainApplication;

/** Logging in by email and by phone, the saved login at the next start, and the checks of the login form. */
public class LoginTest extends AccountsTestCase {

	@Test
	public void logInByEmail() {
		int uid = registerOnServer("ann@kelu.cn", "secret1", "Ann");
		launchPastGuide();
		logInByEmail("ann@kelu.cn", "secret1");
		assertEquals(uid, application().getUid());
		assertEquals(0, application().getLoginType());
		assertEquals("ann@kelu.cn", application().getUserEmail());
	}

	@Test
	public void logInByAnEmailWithALongTopLevelDomain() {
		// A four-letter top-level domain such as .info must pass the email format check.
		int uid = registerOnServer("ann@kelu.info", "secret1", "Ann");
		launchPastGuide();
		logInByEmail("ann@kelu.info", "secret1");
		assertEquals(uid, application().getUid());
		assertEquals("ann@kelu.info", application().getUserEmail());
	}

	@Test
	public void logInByPhone() {
		int uid = registerPhoneOnServer("13700137000", "secret1", "Pho");
		launchPastGuide();
		app.click("login_mobile_btn");
		app.type("loginandregister_mobile_et", "13700137000");
		app.type("loginandregister_password_et", "secret1");
		app.click("login_lgbtn");
		assertScreen("MainActivity");
		assertEquals(uid, application().getUid());
		assertEquals(1, application().getLoginType());
		assertEquals("13700137000", application().getRegPhone());
	}

	@Test
	public void aSavedLoginGoesStraightToTheMainScreen() {
		registerOnServer("ann@kelu.cn", "secret1", "Ann");
		launchPastGuide();
		logInByEmail("ann@kelu.cn", "secret1");
		// Closing every screen and launching again must reuse the login kept from the first run.
		app.closeAll();
		app.launch();
		assertScreen("MainActivity");
	}

	@Test
	public void theSavedLoginKeepsNoRawPassword() {
		registerOnServer("ann@kelu.cn", "secret1", "Ann");
		launchPastGuide();
		logInByEmail("ann@kelu.cn", "secret1");
		// No value in the SP_KELU preferences may equal the typed password.
		assertFalse(application().getSharedPreferences(MainApplication.SP_KELU, Context.MODE_PRIVATE).getAll()
				.containsValue("secret1"));
	}

	@Test
	public void theFormIsCheckedOnTheScreenAndTheServerRefusesAWrongPassword() {
		registerOnServer("ann@kelu.cn", "secret1", "Ann");
		launchPastGuide();
		app.click("login_email_btn");
		// The checks run in this order: empty email, bad email format, the too-short password
		// "abc", and only then the server, which refuses secret2.
		app.click("login_lgbtn");
		assertToast(R.string.err_email_empty);
		app.type("loginandregister_email_et", "ann-at-kelu");
		app.type("loginandregister_password_et", "secret1");
		app.click("login_lgbtn");
		assertToast(R.string.err_email_format_invalid);
		app.type("loginandregister_email_et", "ann@kelu.cn");
		app.type("loginandregister_password_et", "abc");
		app.click("login_lgbtn");
		assertToast(R.string.err_password_len_invalid);
		app.type("loginandregister_password_et", "secret2");
		app.click("login_lgbtn");
		assertToast("wrong password");
		assertScreen("LoginActivity");
		// After the refused login the application still holds uid 0, so nobody is logged in.
		assertEquals(0, application().getUid());
	}
}
