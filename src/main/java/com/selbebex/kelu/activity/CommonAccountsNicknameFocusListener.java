/*
 * A focus listener for the nickname field of CommonAccountsLoginActivity. It switches the row
 * background between pressed and normal and, on blur, checks only that the nickname is not empty.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.AnimationHelper;

class CommonAccountsNicknameFocusListener implements View.OnFocusChangeListener
{
	final CommonAccountsLoginActivity activity;
	
	CommonAccountsNicknameFocusListener(final CommonAccountsLoginActivity activity)
	{
		this.activity = activity;
	}
	
	public void onFocusChange(View v, boolean hasFocus)
    {
            // The text is read on every focus change, although only the blur branch uses it.
            String nickname = activity.nicknameEdit.getText().toString();
            // Losing focus restores the normal background and shakes the field with an error if
            // the nickname is empty. Gaining focus switches to the pressed background.
            if (!hasFocus) {
                    activity.nicknameLayout.setBackgroundResource(R.drawable.login_item_bg_normal);
                    // The 16-character limit is not checked here; validateInput enforces it at
                    // submit time.
                    if (nickname == null || nickname.length() <= 0) {
                    	AnimationHelper.shakeWithToast(activity, activity.nicknameEdit, activity.getString(R.string.err_register_nickname_empty));
                    }
            } else {
            	activity.nicknameLayout.setBackgroundResource(R.drawable.login_item_bg_pressed);
            }
    }
}
