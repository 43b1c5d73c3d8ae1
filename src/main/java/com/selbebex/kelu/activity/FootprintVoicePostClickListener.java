/*
 * Routes clicks, as filtered by DebounceClickListener's onNoDoubleClick, to the activity's
 * postFootprint.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.click.DebounceClickListener;

class FootprintVoicePostClickListener extends DebounceClickListener {

    final FootprintVoicePostActivity activity;

    FootprintVoicePostClickListener(FootprintVoicePostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoDoubleClick(View v) {
        activity.postFootprint();
    }

}
