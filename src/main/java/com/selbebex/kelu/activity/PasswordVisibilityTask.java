/*
 * Puts the password field back into masked text input and resets the show-password icon to its
 * normal image, returning the field to its hidden state.
 */
package com.selbebex.kelu.activity;

import android.text.InputType;

import com.selbebex.kelu.R;

class PasswordVisibilityTask implements Runnable {
	PasswordVisibilityTask(RegisterByMobileActivity activity) {
		this.activity = activity;
	}

	final RegisterByMobileActivity activity;

	@Override
	public void run() {
		activity.passwordEt
				.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		activity.passwordShowImage
				.setImageResource(R.drawable.login_pwdshow_normal);
	}
}
