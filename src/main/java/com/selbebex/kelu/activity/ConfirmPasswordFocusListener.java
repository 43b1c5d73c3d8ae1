/*
 * Checks the confirmation password against the new password when the confirm field loses focus,
 * and switches that row's background between pressed and normal as focus changes.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.AnimationHelper;

class ConfirmPasswordFocusListener implements View.OnFocusChangeListener {

    final ResetPasswordByMobileLastStepActivity activity;

    ConfirmPasswordFocusListener(ResetPasswordByMobileLastStepActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On blur the two texts are compared exactly; "abc123" against "abc12" shakes the confirm
        // field with a toast, while two empty fields count as equal and show nothing.
        if (!hasFocus) {
            String password = activity.newPasswordEt.getText().toString();
            String confirmPassword = activity.passwordAgainEt.getText()
                    .toString();
            if (!confirmPassword.equals(password)) {
                AnimationHelper
                        .shakeWithToast(
                                activity,
                                activity.passwordAgainEt,
                                activity.getString(R.string.err_password_not_same));
            }
            // The background goes back to normal whether or not the passwords matched.
            activity.passwordAgainLayout
                    .setBackgroundResource(R.drawable.login_item_bg_normal);
        } else {
            activity.passwordAgainLayout
                    .setBackgroundResource(R.drawable.login_item_bg_pressed);
        }

    }
}
