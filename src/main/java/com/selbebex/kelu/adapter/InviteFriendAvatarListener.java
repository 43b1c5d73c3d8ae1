/*
 * Opens HomePageActivity for the user whose avatar was tapped in the invite-friend list, passing
 * that user as the "USERBO" extra and starting it from the adapter's activity.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.HomePageActivity;
import com.selbebex.kelu.bean.UserInfo2;

class InviteFriendAvatarListener implements View.OnClickListener {

    final InviteFriendIntoOrganizationAdapter adapter;
    final UserInfo2 user;

    InviteFriendAvatarListener(InviteFriendIntoOrganizationAdapter adapter, UserInfo2 user) {
        this.adapter = adapter;
        this.user = user;
    }

    public void onClick(View v) {
        Intent intent = new Intent();
        // Naming the target class makes this an explicit intent.
        intent.setClass(adapter.activity, HomePageActivity.class);
        intent.putExtra("USERBO", user);
        adapter.activity.startActivity(intent);
    }
}
