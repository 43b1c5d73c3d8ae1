/*
 * Scroll listener that stops the current video once its list position has scrolled away; scroll
 * state changes are ignored.
 */
package com.selbebex.kelu.fragment;

import android.widget.AbsListView;

import com.selbebex.kelu.util.VideoPlayerManager;

class FriendScrollListener implements AbsListView.OnScrollListener {

    final FriendFragment friendFragment;

    FriendScrollListener(final FriendFragment friendFragment) {
        this.friendFragment = friendFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // stop playback once the playing item has scrolled out of view
        if (VideoPlayerManager.isPlay()) {
            // Playback continues while the first visible item is the playing position or the one
            // after it, or while more than two items are visible. For example, with playback at 5,
            // a first visible item of 7 and two rows shown, playback stops.
            if (firstVisibleItem != VideoPlayerManager.getLastPosition()
                    && firstVisibleItem - 1 != VideoPlayerManager.getLastPosition()
                    && visibleItemCount <= 2) {
                VideoPlayerManager.stopCurrentPlaying();
            }
        }
    }
}
