/*
 * Opens the report screen in block mode for the author of a footprint when the bound view is
 * tapped. The adapter supplies the launching activity and the current user's id. The user and
 * footprint captured at construction supply the peer's id, nickname and root message id.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.ReportUserActivity;

class BlockUserClickListener implements View.OnClickListener {
    final com.selbebex.kelu.bean.UserInfo2 user;
    final com.selbebex.kelu.bean.Footprint footprint;
    final ZoneFootprintAdapter3 adapter;

    BlockUserClickListener(ZoneFootprintAdapter3 adapter, com.selbebex.kelu.bean.UserInfo2 user, com.selbebex.kelu.bean.Footprint footprint) {
        this.adapter = adapter;
        this.user = user;
        this.footprint = footprint;
    }

    @Override
    public void onClick(View v) {
        // A null user makes the tap do nothing, and the footprint is read only past this check, so
        // it must be non-null whenever the user is.
        if (user != null) {
            Intent intent = new  Intent();
            intent.setClass(adapter.activity, ReportUserActivity.class);
            intent.putExtra("SELF_UID", adapter.application.getUid());
            intent.putExtra("PEER_UID",  user.getUid());
            intent.putExtra("PEER_NICKNAME", user.getNickname());
            intent.putExtra("REPORT_TYPE", "REPORT_BLOCK");
            intent.putExtra("fromType", 1);
            intent.putExtra("rootmsg", footprint.getRootMsgID());
            adapter.activity.startActivity(intent);
        }
    }

}
