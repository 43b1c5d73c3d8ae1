/*
 * Click handler for a footprint's author that builds an explicit Intent for HomePageActivity from
 * the adapter's activity, puts the captured user under the "USERBO" extra and starts it from that
 * same activity.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.HomePageActivity;
import com.selbebex.kelu.bean.UserInfo2;

/**
 * Opens a user's home page, except when the position is -1, which makes the click do nothing.
 */
class ZoneFootprintHomePageClickListener implements View.OnClickListener {
    final ZoneFootprintAdapter2 adapter;
    final int position;
    final UserInfo2 user;

    ZoneFootprintHomePageClickListener(ZoneFootprintAdapter2 zoneFootprintAdapter2, int position, UserInfo2 userInfo2) {
        this.adapter = zoneFootprintAdapter2;
        this.position = position;
        this.user = userInfo2;
    }

    @Override
    public void onClick(View v) {
        // position is only compared with -1, so any other value, including other negatives, opens
        // the page.
        if (this.position != -1) {
            Intent intent = new Intent();
            intent.setClass(this.adapter.activity, HomePageActivity.class);
            intent.putExtra("USERBO", this.user);
            this.adapter.activity.startActivity(intent);
        }
    }
}
