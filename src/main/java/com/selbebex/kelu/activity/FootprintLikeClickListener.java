/*
 * Handles a tap on a footprint's like icon. It sends the like request and, without waiting for the
 * reply, marks the footprint as liked in the activity's list, shows a hidden label and swaps the
 * icon. FootprintLikeResponseHandler handles the reply. HideViewRunnable, posted on the activity's
 * uiHandler, hides the label again.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.util.ServerUrls;
import com.loopj.android.http.RequestParams;

class FootprintLikeClickListener implements View.OnClickListener {
    final LocalOrganizationFootprintActivity footprintActivity;

    FootprintLikeClickListener(LocalOrganizationFootprintActivity activity){
        this.footprintActivity = activity;
    }


    @Override
    public void onClick(View view) {
        // The clicked icon's tag holds the label view, and that label's tag holds the Footprint,
        // so the row binding must set both tags.
        TextView hideAddLike = (TextView)view.getTag();
        Footprint item = (Footprint) hideAddLike.getTag();
        // Items that are already liked, or that have no tag, are ignored, so repeated taps send no
        // second request.
        if (item != null && !item.isLike()) {
            final long footprintID = item.getFootprintID();
            final RequestParams params = new RequestParams();
            params.put("uid", footprintActivity.app.getUid());
            params.put("userKey", footprintActivity.app.getDynamicKey());
            params.put("version", 1);
            params.put("sn", footprintActivity.app.getSn());
            params.put("msgID", footprintID);
            params.put("rootMsgID", item.getRootMsgID());
            params.put("zoneID", footprintActivity.app.getZoneID());
            params.put("needUpdateZoneVisitedTime", false);
            footprintActivity.httpClient.post(footprintActivity.app, ServerUrls.postMsgLikeUrl, params, new FootprintLikeResponseHandler(this, item, footprintID));
            // Every list entry with the same ID is marked liked and loses its click-to-like state,
            // so duplicates of one footprint stay in step.
            if (footprintActivity.footprintList != null) {
                for (Footprint element : footprintActivity.footprintList) {
                    if (element.getFootprintID() == footprintID) {
                        element.setLike(true);
                        element.setShowClickLike(false);
                    }
                }
            }
            hideAddLike.setVisibility(View.VISIBLE);
            ((ImageView) view).setImageResource(R.drawable.zone_footprint_item_like_img);
            // After 1000 ms the label is set to GONE.
            footprintActivity.uiHandler.postDelayed(new HideViewRunnable(this, hideAddLike), 1000);
           }
    }
}
