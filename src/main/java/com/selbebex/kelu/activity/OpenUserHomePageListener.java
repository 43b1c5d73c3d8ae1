/*
 * Opens HomePageActivity for the one UserInfo2 bound when the listener is created, passing it
 * whole as the USERBO extra.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.bean.UserInfo2;

/**
 * 查看用户详情
 */
class OpenUserHomePageListener implements View.OnClickListener {
    final OrganizationDetailActivity activity;
    final UserInfo2 user;

    OpenUserHomePageListener(OrganizationDetailActivity activity, UserInfo2 user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onClick(View arg0) {
        Intent it = new Intent();
        it.setClass(activity, HomePageActivity.class);
        // This putExtra call compiles only while UserInfo2 is Serializable or Parcelable, so the
        // type must stay one of them.
        it.putExtra(
                "USERBO",
                user);
        activity.startActivity(it);
    }
}
