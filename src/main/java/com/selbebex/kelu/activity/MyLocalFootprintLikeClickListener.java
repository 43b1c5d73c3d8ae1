/*
 * Click listener for the like buttons in MyLocalFootprintActivity's list. It posts a like with the
 * user's uid, key, sn and zone, marks matching cached footprints as liked, shows the counter label
 * and schedules its hiding. The server's reply goes to MyLocalFootprintLikeResponseHandler, which
 * gets the same footprint and ID.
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
 * Like button: sends the like and updates the UI at once, without waiting for the server.
 */
class MyLocalFootprintLikeClickListener implements
		View.OnClickListener {

	final MyLocalFootprintActivity activity;

	MyLocalFootprintLikeClickListener(MyLocalFootprintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The clicked view's tag holds the counter TextView, and that view's tag holds the
		// Footprint.
		TextView tv = (TextView) v.getTag();
		// Precondition: the button's tag is a TextView. A null footprint tag makes the click do
		// nothing.
		Footprint footprint = (Footprint) tv.getTag();
		// A footprint that is already liked is ignored, so repeated taps send no duplicate
		// requests.
		if (footprint != null && !footprint.isLike()) {
			// The ID is captured once and passed to the response handler, so the reply is tied to
			// this footprint even if the list changes.
			long msgID = footprint.getFootprintID();
			RequestParams params = new RequestParams();
			params.put(
					"uid",
					activity.app.getUid());
			params.put(
					"userKey",
					activity.app.getDynamicKey());
			params.put(
					"version", 1);
			params.put(
					"sn",
					activity.app.getSn());
			params.put(
					"msgID", msgID);
			params.put(
					"rootMsgID",
					footprint.getRootMsgID());
			params.put(
					"zoneID",
					activity.app.getZoneID());
			params.put(
					"needUpdateZoneVisitedTime",
					Boolean.valueOf(false));
			activity.httpClient
					.post(activity.app,
							ServerUrls.postMsgLikeUrl, params,
							new MyLocalFootprintLikeResponseHandler(
									this, footprint, msgID));

			// Marks every cached entry with the same ID, so duplicate rows stay consistent.
			if (activity.footprints != null) {
				for (Footprint fp : activity.footprints) {
					if (fp.getFootprintID() == msgID) {
						fp.setLike(true);
						fp.setShowClickLike(false);
					}
				}
			}

			// The counter and the liked icon show before any reply arrives; a failed request
			// leaves them as they are.
			tv.setVisibility(View.VISIBLE);
			((ImageView) v)
					.setImageResource(R.drawable.zone_footprint_item_like_img);

			// The "+1" label is hidden again after 1000 ms.
			activity.handler.postDelayed(
					new MyLocalFootprintHideLikeCountRunnable(this, tv), 1000);
		}
	}
}
