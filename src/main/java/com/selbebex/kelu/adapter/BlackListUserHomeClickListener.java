/*
 * Handles a tap on a blacklist row by opening HomePageActivity for the user captured when the row
 * was bound, using the adapter's activity both to build the intent and to start it.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.HomePageActivity;
import com.selbebex.kelu.bean.UserInfo2;

/**
 * Opens the home page of a blacklisted user.
 */
class BlackListUserHomeClickListener implements View.OnClickListener {
    final BlackListAdapter adapter;
    final UserInfo2 user;

    BlackListUserHomeClickListener(BlackListAdapter blackListAdapter, UserInfo2 userInfo2) {
        this.adapter = blackListAdapter;
        this.user = userInfo2;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.adapter.activity, HomePageActivity.class);
        // HomePageActivity receives the user object under the extra key "USERBO".
        intent.putExtra("USERBO", this.user);
        this.adapter.activity.startActivity(intent);
    }
}
