/*
 * Base for login response handlers started from SwitchAccountActivity; subclasses reach that
 * activity's state through the activity field set at construction.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.service.footprint.KeluResponseHandler;

/**
 * A login request made from SwitchAccountActivity. LoginSuccessHandler reads the activity's login
 * helper, typed account and UI handler through it.
 */
abstract class LoginTask extends KeluResponseHandler {

	final SwitchAccountActivity activity;

	LoginTask(SwitchAccountActivity activity) {
		this.activity = activity;
	}
}
