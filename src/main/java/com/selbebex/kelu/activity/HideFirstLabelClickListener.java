/*
 * Dismisses the first-post guide once. Only when the add-label first-run flag is false and the
 * first-post flag is set does it clear and persist that flag and hide the guide layout.
 */
package com.selbebex.kelu.activity;

import android.view.View;

class HideFirstLabelClickListener implements View.OnClickListener {
    final FootprintImagePostActivity activity;

    HideFirstLabelClickListener(FootprintImagePostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.app.isFirstAddLabel() && activity.firstPostImage) {
            activity.firstPostImage = false;
            activity.app.saveFirstPostImage(activity.firstPostImage);
            activity.guideParentLayout.setVisibility(View.GONE);
        }
    }
}
