/*
 * Opens HomePageActivity for the user captured at construction. The user is passed under "USERBO",
 * and the screen is launched from ZoneFootprintAdapter3's activity. The same user object is sent
 * on every tap.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

class UserHomePageClickListener implements View.OnClickListener {
    final com.selbebex.kelu.bean.UserInfo2 user;
    final ZoneFootprintAdapter3 adapter;

    UserHomePageClickListener(ZoneFootprintAdapter3 adapter, com.selbebex.kelu.bean.UserInfo2 user) {
        this.adapter = adapter;
        this.user = user;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.activity, com.selbebex.kelu.activity.HomePageActivity.class);
        intent.putExtra("USERBO", user);
        adapter.activity.startActivity(intent);
    }
}
