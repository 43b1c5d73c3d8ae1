/*
 * Puts the password field back into masked text mode and restores the normal show-password icon.
 */
package com.selbebex.kelu.activity;

import android.text.InputType;

import com.selbebex.kelu.R;

class RegisterShowPasswordTask implements Runnable{

    final RegisterActivity activity;

    RegisterShowPasswordTask(RegisterActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Combining TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_PASSWORD is what makes the field hide
        // its characters.
        activity.passwordEt.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        activity.passwordShowImage.setImageResource(R.drawable.login_pwdshow_normal);
    }
}
