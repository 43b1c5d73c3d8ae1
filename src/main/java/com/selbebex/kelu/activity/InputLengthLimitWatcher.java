/*
 * Keeps the description field of OrganizationCreatedApplyActivity within descMaxLength, as
 * measured by the activity's getCharLength. After each edit it trims characters just before the
 * cursor, then refreshes the remaining-count tip.
 */
package com.selbebex.kelu.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 编辑框字符数监听器
 */
class InputLengthLimitWatcher implements TextWatcher {
    final OrganizationCreatedApplyActivity activity;
    private int selectionStart;
    private int selectionEnd;

    InputLengthLimitWatcher(OrganizationCreatedApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Cursor positions are captured before trimming, so deletion starts at the text just
        // typed.
        selectionStart = activity.descEdit.getSelectionStart();
        selectionEnd = activity.descEdit.getSelectionEnd();
        // activity.descWatcher is detached before setText so that rewriting the field does not
        // re-enter this method, and it is reattached afterwards.
        activity.descEdit.removeTextChangedListener(activity.descWatcher);
        while (activity.getCharLength(s.toString()) > activity.descMaxLength) {
            // Each pass deletes from one character before the selection start up to the selection
            // end, then moves both marks back by one until the length fits.
            s.delete(selectionStart - 1, selectionEnd);
            selectionStart--;
            selectionEnd--;
        }
        activity.descEdit.setText(s);
        activity.descEdit.setSelection(selectionStart);
        activity.descEdit.addTextChangedListener(activity.descWatcher);
        activity.updateRemainingCount(activity.descTipView, activity.descMaxLength, activity.descEdit);
    }
}
