/*
 * Switches the password row's background as the password field gains and loses focus, and checks
 * the password length when focus leaves.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.AnimationHelper;

class PasswordFocusChangeListener implements View.OnFocusChangeListener {
    final SwitchAccountActivity activity;
    PasswordFocusChangeListener(SwitchAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {

            String password = this.activity.passwordEdit.getText().toString();
            // 恢复成正常的输入框
            this.activity.passwordLayout.setBackgroundResource(R.drawable.login_item_bg_normal);
            // Fewer than six characters triggers a shake and a toast: "abc12" (5) fails, "abc123"
            // (6) passes, and an empty field fails as well. The check runs only when focus is
            // lost, not on each keystroke.
            if (password == null || password.length() < 6) {
                AnimationHelper.shakeWithToast(this.activity, this.activity.passwordEdit,
                        this.activity.getString(R.string.err_password_len_invalid));
            }
        } else {
            this.activity.passwordLayout.setBackgroundResource(R.drawable.login_item_bg_pressed);
        }
    }
}
