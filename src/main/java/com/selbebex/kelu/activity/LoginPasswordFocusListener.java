/*
 * Focus listener for the login password field. It swaps the field background between pressed and
 * normal. When the field loses focus with fewer than 6 characters, the password field shakes with
 * a length toast.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.AnimationHelper;

class LoginPasswordFocusListener implements View.OnFocusChangeListener {

    final LoginActivity loginActivity;

    LoginPasswordFocusListener(LoginActivity loginActivity){
        this.loginActivity = loginActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            String passWord = loginActivity.passwordEdit.getText().toString();
            loginActivity.passwordLayout
                    .setBackgroundResource(R.drawable.login_item_bg_normal);
            // Unlike the email check, empty input is rejected as well. For example "abc12" has
            // length 5 and triggers the shake, while "abc123" passes.
            if (passWord == null || passWord.length() < 6) {
                AnimationHelper
                        .shakeWithToast(
                                loginActivity,
                                loginActivity.passwordEdit,
                                loginActivity
                                        .getString(R.string.err_password_len_invalid));
            }
        } else {
            loginActivity.passwordLayout
                    .setBackgroundResource(R.drawable.login_item_bg_pressed);
        }
    }
}
