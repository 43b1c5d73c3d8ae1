/*
 * Highlights the password row while it has focus. When focus leaves, it restores the normal
 * background and shakes the field with the length-error toast if the password has fewer than six
 * characters, so "12345" is rejected and "123456" is accepted. No other rule is checked.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.view.View.OnFocusChangeListener;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.AnimationHelper;

class PasswordFocusListener implements OnFocusChangeListener {
	PasswordFocusListener(RegisterByMobileActivity activity) {
		this.activity = activity;
	}

	final RegisterByMobileActivity activity;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		String password = activity.passwordEt.getText().toString();
		if (!hasFocus) {
			activity.passwordLayout
					.setBackgroundResource(R.drawable.login_item_bg_normal);

			if ((password == null) || (password.length() < 6)) {
				AnimationHelper
						.shakeWithToast(
								activity,
								activity.passwordEt,
								activity.getString(R.string.err_password_len_invalid));
			}
		} else {
			activity.passwordLayout
					.setBackgroundResource(R.drawable.login_item_bg_pressed);
		}
	}
}
