/*
 * Keeps the name field of OrganizationCreatedApplyActivity within nameMaxLength as measured by the
 * activity's getCharLength, then refreshes the remaining-count tip.
 */
package com.selbebex.kelu.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ApplyTextWatcher implements TextWatcher {
    private int selectionEnd;
    private int selectionStart;
    final OrganizationCreatedApplyActivity activity;

    ApplyTextWatcher(OrganizationCreatedApplyActivity organizationCreatedApplyActivity) {
        activity = organizationCreatedApplyActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.selectionStart = this.activity.nameEdit.getSelectionStart();
        this.selectionEnd = this.activity.nameEdit.getSelectionEnd();
        // The activity's nameWatcher is detached while the text is trimmed and reset, so setText
        // does not re-enter afterTextChanged; it is re-attached at the end.
        this.activity.nameEdit.removeTextChangedListener(this.activity.nameWatcher);
        // Each pass deletes from one before selectionStart up to selectionEnd and moves both ends
        // back by one, so excess text is cut where it was typed.
        while (this.activity.getCharLength(s.toString()) > this.activity.nameMaxLength) {
            s.delete(this.selectionStart - 1, this.selectionEnd);
            this.selectionStart--;
            this.selectionEnd--;
        }
        this.activity.nameEdit.setText(s);
        this.activity.nameEdit.setSelection(this.selectionStart);
        this.activity.nameEdit.addTextChangedListener(this.activity.nameWatcher);
        this.activity.updateRemainingCount(this.activity.nameTipView, this.activity.nameMaxLength, this.activity.nameEdit);
    }
}
