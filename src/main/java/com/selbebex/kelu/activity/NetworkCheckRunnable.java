/*
 * Turns on MainActivity's network tip, then broadcasts the network.state.check action, which
 * MainBroadcastReceiver handles by updating the tip and rebroadcasting its visibility.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;

class NetworkCheckRunnable implements Runnable {

    final MainActivity activity;

    NetworkCheckRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setShowNetworkConnectTip(true);
        Intent intent = new Intent();
        intent.setAction("com.selbebex.kelu.network.state.check");
        activity.sendBroadcast(intent);
    }
}
