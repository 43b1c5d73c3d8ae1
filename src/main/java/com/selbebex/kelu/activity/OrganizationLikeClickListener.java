/*
 * Handles a like tap on a footprint row. It reads the Footprint from the view's tag and posts a
 * like request to ServerUrls.postMsgLikeUrl carrying the app's user identity and the footprint's
 * IDs. It then marks the footprint liked in the list at once, without waiting for
 * OrganizationLikeResponseHandler to report the result.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.util.ServerUrls;
import com.loopj.android.http.RequestParams;

import java.util.Iterator;

class OrganizationLikeClickListener implements View.OnClickListener {
    final OrganizationDynamicActivity activity;

    OrganizationLikeClickListener(OrganizationDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Footprint footprint2 = (Footprint) view.getTag();
        // A missing tag, or a footprint already liked, does nothing, so repeated taps send no
        // second request.
        if ((footprint2 != null) && !footprint2.isLike()) {
            long footprintId = footprint2.getFootprintID();
            RequestParams params = new RequestParams();
            params.put("uid", this.activity.app.getUid());
            params.put("userKey",
                    this.activity.app.getDynamicKey());
            params.put("version", 1);
            params.put("sn", this.activity.app.getSn());
            params.put("msgID", footprintId);
            params.put("rootMsgID", footprint2.getRootMsgID());
            params.put("zoneID", this.activity.app.getZoneID());
            params.put("needUpdateZoneVisitedTime", Boolean.valueOf(false));
            this.activity.httpClient
                    .post(this.activity,
                            ServerUrls.postMsgLikeUrl, params,
                            new OrganizationLikeResponseHandler(this, footprint2,
                                    footprintId));
            // Every list entry sharing the footprint ID is flagged, not just the tagged object;
            // the redraw below runs even when the list is null.
            if (this.activity.footprintList != null) {
                Iterator iterator = this.activity.footprintList
                        .iterator();
                while (iterator.hasNext()) {
                    Footprint f = (Footprint) iterator
                            .next();
                    if (f.getFootprintID() == footprintId) {
                        f.setLike(true);
                        f.setShowClickLike(true);
                    }
                }
            }
            this.activity.footprintAdapter.notifyDataSetChanged();
        }
    }
}
