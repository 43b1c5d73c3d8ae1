/*
 * Focus listener for the new-password field of ModPasswordActivity. It writes the trimmed text
 * into the activity's newPassword field, where the rest of the activity can read it.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.AnimationHelper;

/**
 * Checks the new password when focus leaves, and keeps the row's focus and highlight state in step
 * with the field.
 */
class ModPasswordNewPasswordFocusListener implements View.OnFocusChangeListener {
	final ModPasswordActivity activity;

	ModPasswordNewPasswordFocusListener(ModPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Validation runs only when focus is lost. A value shorter than 6 characters after
		// trimming shakes the field and shows a toast; for example, " abc12 " trims to 5
		// characters and fails.
		if (!hasFocus) {
			activity.newPassword = activity.newPasswordEdit
					.getText().toString().trim();
			if (activity.newPassword == null
					|| activity.newPassword.length() < 6) {
				String errMsg = activity
						.getString(R.string.err_password_len_invalid);
				AnimationHelper.shakeWithToast(
						activity,
						activity.newPasswordEdit,
						errMsg);
			}
			// The row tracks the field: focusable and selected while the field has focus, cleared
			// when it loses it.
			activity.newPasswordRow.setFocusable(false);
			activity.newPasswordRow.setSelected(false);
		} else {
			activity.newPasswordRow.setFocusable(true);
			activity.newPasswordRow.setSelected(true);
		}
	}
}
