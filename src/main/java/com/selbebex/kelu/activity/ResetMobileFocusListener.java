/*
 * Highlights the mobile row on the reset-by-mobile screen while it has focus. When focus leaves,
 * it restores the normal background and, if the activity's checkMobile() returns false, shakes the
 * field with the mobile-empty toast. Whatever checkMobile tests decides whether the warning
 * appears.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.view.View.OnFocusChangeListener;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.AnimationHelper;

class ResetMobileFocusListener implements OnFocusChangeListener {
	ResetMobileFocusListener(ResetPasswordByMobileActivity activity) {
		this.activity = activity;
	}

	final ResetPasswordByMobileActivity activity;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			activity.mobileLayout
			.setBackgroundResource(R.drawable.login_item_bg_normal);
			if (!activity.checkMobile()) {
				AnimationHelper.shakeWithToast(activity,
						activity.mobileEt,
						activity.getString(R.string.err_mobile_empty));
			}
		} else {
			activity.mobileLayout
					.setBackgroundResource(R.drawable.login_item_bg_pressed);
		}
	}
}
