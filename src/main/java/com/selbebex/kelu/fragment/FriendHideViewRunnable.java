/*
 * Hides the fragment's floating letter text view when run; the fragment reference is the only
 * state it holds.
 */
package com.selbebex.kelu.fragment;

import android.view.View;

class FriendHideViewRunnable implements Runnable {

    final FriendFragment friendFragment;

    FriendHideViewRunnable(final FriendFragment friendFragment) {
        this.friendFragment = friendFragment;
    }

    @Override
    public void run() {
        friendFragment.floatLetterTv.setVisibility(View.GONE);
    }
}
