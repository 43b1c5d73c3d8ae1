/*
 * Click handler that opens the report screen to block a user. It sends the viewer's uid from the
 * adapter's application, the peer's uid and nickname, the report type REPORT_BLOCK, a fixed
 * fromType of 1 and the root message id.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.ReportUserActivity;
import com.selbebex.kelu.bean.UserInfo2;

class ReportUserClickListener implements View.OnClickListener {
    final ZoneFootprintAdapter2 adapter;
    final long rootMsgId;
    final UserInfo2 user;

    ReportUserClickListener(ZoneFootprintAdapter2 zoneFootprintAdapter2, UserInfo2 userInfo2, long rootMsgId) {
        this.adapter = zoneFootprintAdapter2;
        this.user = userInfo2;
        this.rootMsgId = rootMsgId;
    }

    @Override
    public void onClick(View v) {
        // With no user bound, the click does nothing.
        if (this.user != null) {
            Intent intent = new Intent();
            intent.setClass(this.adapter.activity, ReportUserActivity.class);
            intent.putExtra("SELF_UID", this.adapter.app.getUid());
            intent.putExtra("PEER_UID", this.user.getUid());
            intent.putExtra("PEER_NICKNAME", this.user.getNickname());
            intent.putExtra("REPORT_TYPE", "REPORT_BLOCK");
            intent.putExtra("fromType", 1);
            // The root message id is sent as a long extra under the key rootmsg.
            intent.putExtra("rootmsg", this.rootMsgId);
            this.adapter.activity.startActivity(intent);
        }
    }
}
