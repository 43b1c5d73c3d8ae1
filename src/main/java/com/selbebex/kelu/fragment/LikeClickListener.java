/*
 * Sends a like for a footprint and updates the UI optimistically before the server answers. The
 * tapped view's tag is a TextView label, whose own tag is the Footprint. The response goes to
 * ZoneLikeResponseHandler. The label is shown and then hidden after 1000 ms through HideViewTask
 * on the fragment's handler.
 */
package com.selbebex.kelu.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.util.ServerUrls;
import com.loopj.android.http.RequestParams;

class LikeClickListener implements View.OnClickListener {
	final ZoneFootprintBrowseFragment fragment;

	LikeClickListener(ZoneFootprintBrowseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		TextView showLikeTv = (TextView) v.getTag();
		Footprint footprint = (Footprint) showLikeTv.getTag();
		// A null tag or a footprint that is already liked makes the tap a no-op, which also blocks
		// repeated requests.
		if (footprint != null && !footprint.isLike()) {
			long footprintID = footprint.getFootprintID();
			// send like request to server
			RequestParams requestParams = new RequestParams();
			// The request carries the user identity and key, the message and root message IDs, and
			// the zone; it asks the server not to update the zone visit time.
			requestParams.put("uid", fragment.app.getUid());
			requestParams.put("userKey", fragment.app.getDynamicKey());
			requestParams.put("version", 1);
			requestParams.put("sn", fragment.app.getSn());
			requestParams.put("msgID", footprint.getFootprintID());
			requestParams.put("rootMsgID", footprint.getRootMsgID());
			requestParams.put("zoneID", fragment.app.getZoneID());
			requestParams.put("needUpdateZoneVisitedTime", false);
			// The post is asynchronous, and the local changes below happen before any response
			// arrives. They are not rolled back if the request fails.
			fragment.httpClient.post(fragment.activity, ServerUrls.postMsgLikeUrl,
					requestParams, new ZoneLikeResponseHandler(this,
							footprint, footprintID));

			// Every list entry with the same ID is marked liked and loses its tap-to-like state,
			// covering duplicates of one footprint in the list.
			if (fragment.footprintDataList != null) {
				for (Footprint foot : fragment.footprintDataList) {
					if (foot.getFootprintID() == footprintID) {
						foot.setLike(true);
						foot.setShowClickLike(false);
					}
				}
			}

			// show to user
			showLikeTv.setVisibility(View.VISIBLE);
			((ImageView) v)
					.setImageResource(R.drawable.zone_footprint_item_like_img);

			// delay to hide
			fragment.handler.postDelayed(new HideViewTask(this, showLikeTv),
					1000);

		}
	}

	

}
