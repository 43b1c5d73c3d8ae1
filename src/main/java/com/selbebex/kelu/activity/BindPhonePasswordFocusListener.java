/*
 * Validates BindPhoneActivity's password field when the field loses focus. It reads the text from
 * the activity's passwordEdit and, on failure, shakes that field with a toast message from the
 * activity's strings.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.AnimationHelper;

/**
 * Checks the password when the field loses focus; nothing is checked while it has focus.
 */
class BindPhonePasswordFocusListener implements View.OnFocusChangeListener {

	BindPhonePasswordFocusListener(final BindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(final View v, final boolean hasFocus) {
		if (!hasFocus) {
			final String password = this.activity.passwordEdit.getText()
					.toString();
			// A blank or whitespace-only password shakes the field with the empty message.
			if (password == null || password.trim().equals("")) {
				AnimationHelper.shakeWithToast(
						this.activity,
						this.activity.passwordEdit,
						this.activity
								.getString(R.string.err_password_empty));
			} else if (password == null || password.length() <= 0) {
				AnimationHelper.shakeWithToast(
						this.activity,
						this.activity.passwordEdit,
						this.activity
								.getString(R.string.err_password_empty));
			} else if (password.length() < 6) {
				AnimationHelper.shakeWithToast(this.activity,
						this.activity.passwordEdit,
						this.activity.getString(R.string.err_password_len_invalid));
			}
		}
	}

	/**
	 * The activity whose passwordEdit is read and which supplies the context and strings; it is
	 * set once in the constructor.
	 */
	final BindPhoneActivity activity;
}
