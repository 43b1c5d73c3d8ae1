/*
 * Highlights the nickname row on the last registration step while it has focus. When focus leaves,
 * it restores the normal background and, if the nickname is empty, shakes the field with a toast.
 * Whitespace is not trimmed, so a nickname of only spaces passes this check.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.view.View.OnFocusChangeListener;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.AnimationHelper;

class NicknameFocusListener implements OnFocusChangeListener {
	NicknameFocusListener(RegisterByMobileLastStepActivity activity) {
		this.activity = activity;
	}

	final RegisterByMobileLastStepActivity activity;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		String nickname = activity.nicknameEdit.getText().toString();
		if (!hasFocus) {
			activity.nicknameLayout
					.setBackgroundResource(R.drawable.login_item_bg_normal);

			if ((nickname != null) && (nickname.length() > 0)) {
			} else {
				AnimationHelper.shakeWithToast(activity,
						activity.nicknameEdit,
						activity.getString(R.string.err_register_nickname_empty));
			}
		} else {
			activity.nicknameLayout
					.setBackgroundResource(R.drawable.login_item_bg_pressed);
		}
	}
}
