/*
 * Click handler that opens HomePageActivity for one user, passing the UserInfo2 object under the
 * USERBO extra.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.HomePageActivity;
import com.selbebex.kelu.bean.UserInfo2;

class HomePageOpenListener implements View.OnClickListener {
    final ZoneFootprintAdapter2 adapter;
    final UserInfo2 user;

    HomePageOpenListener(ZoneFootprintAdapter2 adapter, UserInfo2 user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.adapter.activity, HomePageActivity.class);
        // This compiles only because UserInfo2 matches a putExtra overload, such as Serializable
        // or Parcelable.
        intent.putExtra("USERBO", this.user);
        this.adapter.activity.startActivity(intent);
    }
}
