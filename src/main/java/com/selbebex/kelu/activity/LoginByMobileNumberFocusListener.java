/*
 * Focus listener for the mobile number row on the mobile login screen. Gaining focus switches the
 * row to its pressed background. Losing focus restores the normal background and, if the number is
 * blank, shakes the row and shows a toast.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.AnimationHelper;

/**
 * Tints the mobile row while focused and warns on leaving it empty.
 */
class LoginByMobileNumberFocusListener implements View.OnFocusChangeListener {

    final LoginByMobileActivity activity;

    LoginByMobileNumberFocusListener(LoginByMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String mobileStr = activity.mobileEdit.getText().toString();
        if (!hasFocus) {
            // The background resets before validation, so a blank number still leaves the row in
            // its normal look.
            activity.mobileLayout.setBackgroundResource(R.drawable.login_item_bg_normal);
            // Input made only of whitespace counts as empty.
            if (mobileStr == null || mobileStr.trim().equals("")) {
                // The shake targets the whole row layout, not the edit box.
                AnimationHelper.shakeWithToast(activity,  activity.mobileLayout,
                        activity.getString(R.string.err_mobile_empty));
            }
        } else {
            activity.mobileLayout.setBackgroundResource(R.drawable.login_item_bg_pressed);
        }
    }
}
