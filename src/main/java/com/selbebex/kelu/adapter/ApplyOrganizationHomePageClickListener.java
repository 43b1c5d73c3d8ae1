/*
 * Created for each row with the UserInfo2 that row shows. A click passes that object under the
 * "USERBO" extra to HomePageActivity, started from the adapter's context. HomePageActivity must
 * read the same extra key for the user to arrive.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.HomePageActivity;
import com.selbebex.kelu.bean.UserInfo2;

/**
 * Opens the user's home page from the apply list, using the adapter's context rather than an
 * activity.
 */
class ApplyOrganizationHomePageClickListener implements View.OnClickListener {

    final ApplyOrganizationAdapter adapter;
    final UserInfo2 user;

    ApplyOrganizationHomePageClickListener(ApplyOrganizationAdapter adapter, UserInfo2 user) {
        this.adapter = adapter;
        this.user = user;
    }

    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.context, HomePageActivity.class);
        intent.putExtra("USERBO", user);
        adapter.context.startActivity(intent);
    }
}
