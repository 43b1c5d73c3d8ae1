/*
 * Highlights the phone row on the mobile registration screen while it has focus. When focus
 * leaves, it restores the normal background and, if the number is empty or only whitespace, shakes
 * the field with the mobile-empty toast. Only emptiness is checked, not the number's format.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.view.View.OnFocusChangeListener;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.AnimationHelper;

class MobileFocusListener implements OnFocusChangeListener {
	MobileFocusListener(RegisterByMobileActivity activity) {
		this.activity = activity;
	}

	final RegisterByMobileActivity activity;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			activity.mobileLayout
					.setBackgroundResource(R.drawable.login_item_bg_normal);
			String mobile = activity.mobileEt.getText().toString();
			if ((mobile == null) || (mobile.trim().length() == 0)) {
				AnimationHelper.shakeWithToast(activity, activity.mobileEt,
						activity.getString(R.string.err_mobile_empty));
			}
		} else {
			activity.mobileLayout
					.setBackgroundResource(R.drawable.login_item_bg_pressed);
		}
	}
}
