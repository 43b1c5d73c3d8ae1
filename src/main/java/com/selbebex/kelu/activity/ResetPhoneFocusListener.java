/*
 * Switches the captcha row background between pressed and normal as the watched view gains or
 * loses focus; no input is checked here.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;

class ResetPhoneFocusListener implements View.OnFocusChangeListener {

    final ResetPasswordByMobileActivity activity;

    ResetPhoneFocusListener(ResetPasswordByMobileActivity activity) {
        this.activity = activity;
    }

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
