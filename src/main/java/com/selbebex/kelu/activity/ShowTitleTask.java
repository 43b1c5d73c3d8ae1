/*
 * Runnable that makes the description view visible, hides the progress bar and sets the text to
 * the nickname kept on the conversation activity, reached through owner.activity.activity.
 */
package com.selbebex.kelu.activity;

import android.view.View;

/**
 * Shows the QQ nickname in place of the progress bar.
 */
class ShowTitleTask implements Runnable {
    final NicknameParseRunnable owner;

    ShowTitleTask(NicknameParseRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.activity.qqDescView.setVisibility(View.VISIBLE);
        owner.activity.activity.qqProgressBar.setVisibility(View.GONE);
        owner.activity.activity.qqDescView.setText(owner.activity.activity.nickname);
    }
}
