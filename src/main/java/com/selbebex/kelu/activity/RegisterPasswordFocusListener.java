/*
 * Checks the password field when it loses focus and shakes it with a length error toast when it is
 * shorter than six characters. It also toggles the field background between normal and pressed.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.AnimationHelper;

class RegisterPasswordFocusListener implements View.OnFocusChangeListener{

    final RegisterActivity activity;

    RegisterPasswordFocusListener(RegisterActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        String password = activity.passwordEt.getText().toString();
        if (!hasFocus) {

            activity.passwordLayout.setBackgroundResource(R.drawable.login_item_bg_normal);
            // Length is counted in chars: "abcde" (5) is rejected, "abcdef" (6) passes, and an
            // empty field also fails.
            if (password == null || password.length() < 6) {
                AnimationHelper.shakeWithToast(activity, activity.passwordEt,
                        activity.getString(R.string.err_password_len_invalid));
            }
        } else {

            activity.passwordLayout.setBackgroundResource(R.drawable.login_item_bg_pressed);
        }
    }
}
