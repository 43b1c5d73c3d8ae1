/*
 * When BindPhoneActivity's phone field loses focus and its text is blank after trimming, the field
 * is shaken and the empty-mobile error is shown as a toast.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.AnimationHelper;

class BindPhoneFocusListener implements View.OnFocusChangeListener {

    final BindPhoneActivity activity;

    BindPhoneFocusListener(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            String mobileStr = activity.phoneEdit.getText().toString();
            // Input that is only whitespace, such as "   ", counts as empty, because trim()
            // reduces it to "".
            if (mobileStr == null || mobileStr.trim().equals("")) {
                AnimationHelper.shakeWithToast(activity,  activity.phoneEdit,
                        activity.getString(R.string.err_mobile_empty));
            }
        }
    }

}
