/*
 * Validates the email field when it loses focus and shakes it with an error toast if it is empty
 * or fails the pattern. It also swaps the field background between the normal and pressed states
 * as focus leaves or arrives.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.AnimationHelper;
import com.selbebex.kelu.util.RegexUtils;

class RegisterEmailFocusListener implements View.OnFocusChangeListener {

    final RegisterActivity activity;

    RegisterEmailFocusListener(RegisterActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        String email = activity.emailEt.getText().toString();
        if (!hasFocus) {

            activity.emailLayout.setBackgroundResource(R.drawable.login_item_bg_normal);

            // Empty text gets its own message, and only non-empty text is checked against the
            // pattern.
            if (email != null && email.length() > 0) {

                if (!RegexUtils.isSoftRegexpValidate(email, "(?:\\w[-._\\w]*\\w@\\w[-._\\w]*\\w\\.\\w{2,}$)")) {
                    AnimationHelper.shakeWithToast(activity, activity.emailEt,
                            activity.getString(R.string.err_email_format_invalid));
                }
            } else {
                AnimationHelper.shakeWithToast(activity, activity.emailEt,
                        activity.getString(R.string.err_register_email_empty));
            }
        } else {

            activity.emailLayout.setBackgroundResource(R.drawable.login_item_bg_pressed);

        }
    }
}
