/*
 * Shows an edit icon at the start of the vote question field only while the trimmed question is
 * empty, and removes it once any non-space text is entered. Only afterTextChanged does any work.
 */
package com.selbebex.kelu.activity;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.selbebex.kelu.R;

class VotePostQuestionTextWatcher implements TextWatcher {

    final FootprintVotePostActivity activity;

    VotePostQuestionTextWatcher(FootprintVotePostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is read from questionEditText rather than from s and is trimmed, so a field
        // holding only spaces counts as empty and keeps the icon.
        String question = activity.questionEditText.getText().toString().trim();
        int textLength = (question != null) ? question.length() : 0;

        if (textLength > 0) {
            activity.questionEditText.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.footprint_vote_post_question_edit_icon);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            activity.questionEditText.setCompoundDrawables(drawable, null, null, null);
        }
    }

}
