/*
 * Runs startup work in a fixed order: it prepares the storage directory, opens the DAO master into
 * the static MainApplication.daoMaster, and then saves market info through a new VersionManager.
 */
package com.selbebex.kelu.service;

import com.selbebex.kelu.util.StorageUtils;

class AppInitTask implements Runnable {
    final MainApplication application;

    AppInitTask(MainApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        StorageUtils.initDirectory();
        MainApplication.daoMaster = MainApplication
                .getDaoMaster(this.application.getApplicationContext());
        new VersionManager(this.application).saveApkMarketInfo();
    }
}
