/*
 * Reads the current user's friend ids from UserFriendManager into the fragment's friendIds. When
 * any ids exist, it calls refreshFriendList and posts FriendShowListRunnable to the fragment's
 * handler; otherwise it posts FriendShowEmptyRunnable.
 */
package com.selbebex.kelu.fragment;

import com.selbebex.kelu.database.UserFriendManager;

class FriendLoadCacheRunnable implements Runnable {

    final FriendFragment friendFragment;

    FriendLoadCacheRunnable(final FriendFragment friendFragment) {
        this.friendFragment = friendFragment;
    }

    @Override
    public void run() {
        UserFriendManager userFriendManager = UserFriendManager.getInstance(
                friendFragment.activity
                        .getApplicationContext());
        friendFragment.friendIds = userFriendManager.getUserFriendByUid(friendFragment.app
                .getUid());
        if (friendFragment.friendIds != null && friendFragment.friendIds.size() > 0) {
            // refreshFriendList is called on this thread before the show runnable is posted, so
            // its work finishes before the adapter is updated there.
            friendFragment.refreshFriendList();
            friendFragment.handler.post(new FriendShowListRunnable(this));
        } else {
            friendFragment.handler.post(new FriendShowEmptyRunnable(this));
        }
    }
}
