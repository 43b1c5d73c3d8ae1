/*
 * Click handler with two modes chosen by position. A position of -1 shows a download toast and
 * starts the upgrade service with ACTION 4; any other value opens the adapter's photo gallery on
 * the URL list from index 0.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.service.UpgradeService;

import java.util.ArrayList;

class UpgradeClickListener implements View.OnClickListener {
    final ZoneFootprintAdapter2 adapter;
    final int position;
    final ArrayList urlList;

    UpgradeClickListener(ZoneFootprintAdapter2 zoneFootprintAdapter2, int position, ArrayList arrayList) {
        this.adapter = zoneFootprintAdapter2;
        this.position = position;
        this.urlList = arrayList;
    }

    @Override
    public void onClick(View v) {
        // -1 marks the upgrade entry, and the early return keeps the gallery from opening as well.
        if (this.position == -1) {
            this.adapter.app.showToast(R.string.str_download_new_version_apk, true);
            Intent intent = new Intent();
            intent.putExtra("ACTION", 4);
            intent.setClass(this.adapter.activity, UpgradeService.class);
            this.adapter.activity.startService(intent);
            return;
        }
        this.adapter.openPhotoGallery(this.urlList, 0);
    }
}
