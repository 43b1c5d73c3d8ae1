/*
 * Performs timer-driven database upkeep: it marks loading messages for repost, updates sticker
 * data, then updates footprint types.
 */
package com.selbebex.kelu.service;

import com.selbebex.kelu.database.IMFootprintManager;
import com.selbebex.kelu.database.ShortMessageManager;

import java.util.TimerTask;

class DatabaseMaintenanceTask extends TimerTask {
    final MainApplication application;

    DatabaseMaintenanceTask(MainApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        // Every exception is swallowed, because an uncaught one would end the Timer's thread and
        // cancel its other tasks. A failure in an early step skips the later ones.
        try {
            final ShortMessageManager manager = ShortMessageManager
                    .getInstance(this.application.getApplicationContext());
            manager.setLoadingIM2Repost();
            manager.updateStickerData();
            IMFootprintManager.getInstance(
                    this.application.getApplicationContext())
                    .updateIMFootprintType();
        } catch (final Exception e) {
        }
    }
}
