/*
 * Shows how many characters remain for the friend-request reason: after every edit it recounts the
 * reason field against a limit of 50 and writes the result into the activity's count view.
 */
package com.selbebex.kelu.activity;

import android.text.Editable;
import android.text.TextWatcher;

class AddFriendTextWatcher implements TextWatcher {
    final AddFriendDialogActivity activity;
    AddFriendTextWatcher(AddFriendDialogActivity activity){
        this.activity = activity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Reads activity.reasonEdit rather than the Editable passed in, and trims it, so leading
        // and trailing spaces are not counted; e.g. "  hi  " counts as 2, leaving 48.
        String editString = activity.reasonEdit.getText().toString().trim();
        int reminderLenght = 50;
        if(editString != null){
            reminderLenght -= editString.length();
        }
        // Clamps at zero so over-long input shows 0 instead of a negative number; 63 characters
        // gives -13, displayed as 0.
        if(reminderLenght < 0){
            reminderLenght = 0;
        }
        activity.reasonCountView.setText("" + reminderLenght);
    }
};
