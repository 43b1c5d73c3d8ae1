/*
 * Focus listener for the login email field. It switches the field's background between the pressed
 * and normal drawables. When the field loses focus with text in it, that text is checked against
 * an email address pattern, and the layout shakes with an invalid-format toast if RegexUtils
 * rejects it.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.AnimationHelper;
import com.selbebex.kelu.util.RegexUtils;

class LoginEmailFocusListener implements View.OnFocusChangeListener {

    final LoginActivity loginActivity;

    LoginEmailFocusListener(LoginActivity loginActivity){
        this.loginActivity = loginActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        String accountName = loginActivity.emailEdit.getText().toString();
        if (!hasFocus) {
            loginActivity.emailLayout
                    .setBackgroundResource(R.drawable.login_item_bg_normal);
            // Empty input is not checked, so leaving the field blank shows no error here.
            if (accountName != null && accountName.length() > 0) {
                // The pattern asks for word characters, an @, a domain part, and a dot followed by
                // at least two word characters at the end.
                if (!RegexUtils.isSoftRegexpValidate(
                        accountName,
                		"(?:\\w(?:[-._\\w]*\\w)?@\\w[-._\\w]*\\w\\.\\w{2,}$)")) {
                	AnimationHelper
                            .shakeWithToast(
                                    loginActivity,
                                    loginActivity.emailLayout,
                                    loginActivity
                                            .getString(R.string.err_email_format_invalid));
                }
            }
        } else {
            loginActivity.emailLayout
                    .setBackgroundResource(R.drawable.login_item_bg_pressed);
        }
    }
}
