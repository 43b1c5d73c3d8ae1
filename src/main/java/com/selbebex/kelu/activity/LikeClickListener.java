/*
 * Handles taps on a footprint's like button. The button's tag holds a TextView, and that
 * TextView's own tag is the Footprint. For a footprint not yet liked, it posts the like request
 * with a LikeResponseHandler. It then marks matching list items liked at once, without waiting for
 * the reply, and shows the TextView. It also swaps the button image and schedules the TextView to
 * hide after 1000 ms.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.util.ServerUrls;
import com.loopj.android.http.RequestParams;

class LikeClickListener implements OnClickListener{
	final LocalFriendFootprintActivity activity;
	
	LikeClickListener(LocalFriendFootprintActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The clicked view must be an ImageView whose tag is a TextView, or the casts throw.
		TextView iv = (TextView) v.getTag();
		Footprint footprintBO = (Footprint) iv.getTag();
		// Untagged or already-liked footprints are ignored, so after the first tap no second
		// request is sent while the flag stays set.
		if (footprintBO != null && !footprintBO.isLike()) {
			long footprintID = footprintBO.getFootprintID();
			
			RequestParams params = new RequestParams();
			params.put("uid", activity.application.getUid());
			params.put("userKey", activity.application.getDynamicKey());
			params.put("version", 1);
			params.put("sn", activity.application.getSn());
			params.put("msgID", footprintID);
			params.put("rootMsgID", footprintBO.getRootMsgID());
			params.put("zoneID", activity.application.getZoneID());
			params.put("needUpdateZoneVisitedTime", false);
			activity.httpClient.post(activity.application, ServerUrls.postMsgLikeUrl, params, new LikeResponseHandler(this, footprintBO, footprintID));

			// Every entry with the same footprint ID is flagged, not only the tapped one; this
			// happens before the server answers.
			if (activity.footprints != null) {
				for (Footprint temp : activity.footprints) {
					if (temp.getFootprintID() == footprintID) {
						temp.setLike(true);
						temp.setShowClickLike(false);
					}
				}
			}
			iv.setVisibility(View.VISIBLE);
			((ImageView) v).setImageResource(R.drawable.zone_footprint_item_like_img);
			// The TextView is visible for 1000 ms before HideViewTask hides it.
			activity.handler.postDelayed(new HideViewTask(this, iv), 1000);
		}
	}
}
