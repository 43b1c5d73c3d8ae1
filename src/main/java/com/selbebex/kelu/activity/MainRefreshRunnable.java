/*
 * Counts one more attempt in the activity's avatarRetryCount, then reruns the avatar and nickname
 * update.
 */
package com.selbebex.kelu.activity;

class MainRefreshRunnable implements Runnable {

    final MainActivity activity;

    MainRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.avatarRetryCount++;
        activity.updateUserAvatarAndNickName();

    }
}
