/*
 * Reports a successful cache clear by sending the clearcache.succeed broadcast from the service.
 */
package com.selbebex.kelu.service;

import android.content.Intent;

class ClearCacheBroadcastTask implements Runnable {
    final KeluService service;

    ClearCacheBroadcastTask(KeluService service) {
        this.service = service;
    }

    @Override
    public void run() {
        final Intent intent = new Intent();
        intent.setAction("com.selbebex.kelu.setting.clearcache.succeed");
        this.service.sendBroadcast(intent);
    }
}
