/*
 * For clicks that pass DebounceClickListener's filter, this hides the soft keyboard opened for the
 * question field and then calls validateAndPost.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.selbebex.kelu.click.DebounceClickListener;

class FootprintVotePostSubmitClickListener extends DebounceClickListener {

    final FootprintVotePostActivity activity;

    FootprintVotePostSubmitClickListener(FootprintVotePostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoDoubleClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getApplicationContext().getSystemService(activity.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard on screen if it was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(activity.questionEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        activity.validateAndPost();
    }

}
