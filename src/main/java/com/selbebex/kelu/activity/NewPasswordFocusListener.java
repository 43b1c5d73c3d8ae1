/*
 * Checks the new password's length when its field loses focus, and swaps the row background to
 * match the focus state.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.AnimationHelper;

class NewPasswordFocusListener implements View.OnFocusChangeListener {

    final ResetPasswordByMobileLastStepActivity activity;

    NewPasswordFocusListener(ResetPasswordByMobileLastStepActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            String password = activity.newPasswordEt.getText().toString();
            // Fewer than 6 characters fails: "abc12" (5) shakes the field with a toast, while
            // "abc123" (6) passes.
            if (password == null || (password != null && password.length() < 6)) {
                AnimationHelper
                        .shakeWithToast(
                                activity,
                                activity.newPasswordEt,
                                activity.getString(R.string.err_password_len_invalid));
            }
            // The background is reset whether or not the length check passed.
            activity.passwordLayout
                    .setBackgroundResource(R.drawable.login_item_bg_normal);
        } else {
            activity.passwordLayout
                    .setBackgroundResource(R.drawable.login_item_bg_pressed);
        }

    }

}
