/*
 * Sends a like for a footprint in OrganizationLocalFootprintActivity and shows it at once. The
 * request carries uid, userKey and sn from the app with the message, root message and zone ids,
 * and its reply goes to OrganizationLocalFootprintLikeResponseHandler. Meanwhile every list entry
 * with the same id is marked liked, the label is shown, the image is swapped, and a runnable hides
 * the label after a delay.
 */
package com.selbebex.kelu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.util.ServerUrls;
import com.loopj.android.http.RequestParams;

/**
 * 足迹点赞的点击事件监听器
 */
class OrganizationLocalFootprintLikeClickListener implements View.OnClickListener {

	final OrganizationLocalFootprintActivity activity;

	OrganizationLocalFootprintLikeClickListener(OrganizationLocalFootprintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The clicked image's tag is the like label, and the label's tag is the footprint.
		final TextView likeFlag = (TextView) v.getTag();
		Footprint bo = (Footprint) likeFlag.getTag();
		if (bo == null) {
			return;
		}

		// 已赞
		if (bo.isLike()) {
			// Returning here keeps a second tap from sending another request.
			return;
		}

		final long id = bo.getFootprintID();

		RequestParams rp = new RequestParams();
		rp.put("uid", activity.app.getUid());
		rp.put("userKey", activity.app.getDynamicKey());
		rp.put("version", 1);
		rp.put("sn", activity.app.getSn());
		rp.put("msgID", id);
		rp.put("rootMsgID", bo.getRootMsgID());
		rp.put("zoneID", activity.app.getZoneID());
		// The like must not update the zone visited time.
		rp.put("needUpdateZoneVisitedTime", false);

		activity.httpClient.post(activity.app, ServerUrls.postMsgLikeUrl, rp,
				new OrganizationLocalFootprintLikeResponseHandler(this, bo, id));

		// 修改UI
		if (activity.footprints != null) {
			// Every entry that shares the id is marked, not only the tapped one.
			for (Footprint bo1 : activity.footprints) {
				if (bo1.getFootprintID() == id) {
					bo1.setLike(true);
					bo1.setShowClickLike(false);
				}
			}
		}

		likeFlag.setVisibility(View.VISIBLE);
		((ImageView) v)
				.setImageResource(R.drawable.zone_footprint_item_like_img);
		// 1秒之后隐藏赞
		activity.handler
				.postDelayed(new OrganizationLocalFootprintHideLikeCountRunnable(this, likeFlag), 1000);
	}
}
