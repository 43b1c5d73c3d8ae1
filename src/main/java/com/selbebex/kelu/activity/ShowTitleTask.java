package com.selbebex.kelu.activity;

import android.view.View;

/**
 * Shows the plain title and hides the subtitle.
 */
class ShowTitleTask implements Runnable {
    final NicknameParseRunnable owner;

    ShowTitleTask(NicknameParseRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.titleBar.titleView.setVisibility(View.VISIBLE);
        owner.activity.titleBar.subtitleView.setVisibility(View.GONE);
        owner.activity.titleBar.titleView.setText(owner.activity.titleBar.title);
    }
}
