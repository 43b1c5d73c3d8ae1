/*
 * Swaps the captcha row's background to the pressed drawable while the input has focus and back to
 * the normal drawable when it loses focus; no validation happens here.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.view.View.OnFocusChangeListener;

import com.selbebex.kelu.R;

class FocusBackgroundListener implements OnFocusChangeListener {
	FocusBackgroundListener(RegisterByMobileActivity activity) {
		this.activity = activity;
	}

	final RegisterByMobileActivity activity;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			activity.captchaLayout
					.setBackgroundResource(R.drawable.login_item_bg_normal);
		} else {
			activity.captchaLayout
					.setBackgroundResource(R.drawable.login_item_bg_pressed);
		}
	}
}
