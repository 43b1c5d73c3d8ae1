/*
 * Highlights the email row on the password-reset screen while it has focus. When focus leaves, it
 * restores the normal background and checks the text against an email pattern, shaking the field
 * with a format-error toast if the check fails.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.view.View.OnFocusChangeListener;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.AnimationHelper;
import com.selbebex.kelu.util.RegexUtils;

class EmailFocusListener implements OnFocusChangeListener {

	EmailFocusListener(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	final ResetPasswordActivity activity;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			activity.emailLayout
					.setBackgroundResource(R.drawable.login_item_bg_normal);

			String email = activity.emailEdit.getText().toString();
			// The pattern wants word characters around an "@" and ends with a dot followed by two
			// or more word characters.
			boolean isGoodEmail = RegexUtils
					.isSoftRegexpValidate(email,
							"(?:\\w(?:[-._\\w]*\\w)?@\\w[-._\\w]*\\w\\.\\w{2,}$)");
			if (!isGoodEmail) {
				String tip = "邮箱格式不正确,请重新输入!";
				AnimationHelper.shakeWithToast(activity, activity.emailEdit,
						tip);
			}

		} else {
			activity.emailLayout.setBackgroundResource(R.drawable.login_item_bg_pressed);
		}
	}
}
