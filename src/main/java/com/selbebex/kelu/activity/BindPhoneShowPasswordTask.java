/*
 * Runnable that switches the bind-phone screen's password field to masked text input and sets the
 * toggle image to the matching drawable.
 */
package com.selbebex.kelu.activity;

import android.text.InputType;

import com.selbebex.kelu.R;

class BindPhoneShowPasswordTask implements Runnable {
    final BindPhoneActivity bindPhoneActivity;

    BindPhoneShowPasswordTask(BindPhoneActivity activity){
        this.bindPhoneActivity = activity;
    }

    @Override
    public void run() {
        // Setting the input type replaces all earlier flags, so the field ends up as plain text
        // with the password variation only.
        bindPhoneActivity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        bindPhoneActivity.showPasswordImage
                .setImageResource(R.drawable.setting_show_password_img_bg);
    }
}
