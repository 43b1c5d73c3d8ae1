/*
 * Focus listener for the password row on the mobile login screen. Focus gives the row its pressed
 * background; leaving restores the normal background and checks the length.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.AnimationHelper;

/**
 * Tints the password row while focused and warns on leaving it too short.
 */
class LoginByMobilePasswordFocusListener implements View.OnFocusChangeListener {

    final LoginByMobileActivity activity;

    LoginByMobilePasswordFocusListener(LoginByMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            String passwordStr = activity.passwordEdit.getText().toString();
            activity.passwordLayout.setBackgroundResource(R.drawable.login_item_bg_normal);
            // The minimum length is 6 characters and is not trimmed, so spaces count.
            if (passwordStr == null || passwordStr.length() < 6) {
                // Unlike the mobile number listener, this shakes the edit box itself rather than
                // its row layout.
                AnimationHelper.shakeWithToast(activity,  activity.passwordEdit,
                        activity.getString(R.string.err_password_len_invalid));
            }
        } else {
            activity.passwordLayout.setBackgroundResource(R.drawable.login_item_bg_pressed);
        }
    }

}
