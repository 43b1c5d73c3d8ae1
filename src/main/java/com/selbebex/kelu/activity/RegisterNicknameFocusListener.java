/*
 * When focus leaves, this restores the nickname field's normal background and shakes the field
 * with an error toast if it is empty. Gaining focus shows the pressed background.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.AnimationHelper;

class RegisterNicknameFocusListener implements View.OnFocusChangeListener {

    final RegisterActivity activity;

    RegisterNicknameFocusListener(RegisterActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View v, boolean hasFocus) {

        String nickname = activity.nicknameEt.getText().toString();
        if (!hasFocus) {
            activity.nicknameLayout.setBackgroundResource(R.drawable.login_item_bg_normal);
            // Only an empty nickname is rejected here. Whitespace-only text has a length above
            // zero and passes.
            if (nickname == null || nickname.length() <= 0) {
                AnimationHelper.shakeWithToast(activity, activity.nicknameEt,
                        activity.getString(R.string.err_register_nickname_empty));
            }
        } else {

            activity.nicknameLayout.setBackgroundResource(R.drawable.login_item_bg_pressed);
        }
    }
}
