/*
 * Checks the old password when its field loses focus. The trimmed text is stored in
 * activity.oldPassword, and a value under six characters shakes the field with a length error
 * toast.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.AnimationHelper;

class OldPasswordFocusListener implements View.OnFocusChangeListener {
	final ModPasswordActivity activity;

	OldPasswordFocusListener(ModPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			// Trimming first means surrounding spaces don't count; "  abcde " becomes "abcde", 5
			// characters, and is rejected.
			activity.oldPassword = activity.oldPasswordEdit
					.getText().toString().trim();
			if (activity.oldPassword == null
					|| activity.oldPassword.length() < 6) {
				String errMsg = activity
						.getString(R.string.err_password_len_invalid);
				AnimationHelper.shakeWithToast(
						activity,
						activity.oldPasswordEdit,
						errMsg);
			}
		}
	}
}
