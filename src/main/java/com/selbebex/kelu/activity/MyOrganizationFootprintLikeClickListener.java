/*
 * Sends a like for the tapped footprint and updates the screen at once. The Footprint is reached
 * through two tags: image to count label, then label to Footprint. The request carries the session
 * values from the activity's app plus the message and root message ids, and its reply goes to
 * MyOrganizationFootprintLikeResponseHandler. The footprint list is then marked liked, the label
 * shown and the image swapped, and a runnable on the activity's handler hides the label again.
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
 * Likes a footprint optimistically: the UI and list update at once, before the server replies.
 */
class MyOrganizationFootprintLikeClickListener implements View.OnClickListener {

	MyOrganizationFootprintLikeClickListener(final MyOrganizationFootprintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {

		// The clicked view's tag holds the count TextView, and that view's tag holds the
		// Footprint.
		final TextView likeNum = (TextView) view.getTag();
		final Footprint foot = (Footprint) likeNum.getTag();

		if (foot == null) {
			return;
		}

		// A footprint that is already liked is ignored, so no duplicate request is sent.
		if (foot.isLike()) {
			return;
		}

		// The id is read once and shared by the request, the response handler and the list loop
		// below.
		final long msgId = foot.getFootprintID();
		final RequestParams params = new RequestParams();
		params.put("uid", this.activity.app.getUid());
		params.put("userKey", this.activity.app.getDynamicKey());
		params.put("version", 1);
		params.put("sn", this.activity.app.getSn());
		params.put("msgID", msgId);
		params.put("rootMsgID", foot.getRootMsgID());
		params.put("zoneID", this.activity.app.getZoneID());
		params.put("needUpdateZoneVisitedTime", Boolean.valueOf(false));
		this.activity.httpClient.post(this.activity.app,
				ServerUrls.postMsgLikeUrl, params, new MyOrganizationFootprintLikeResponseHandler(this,foot,msgId));

		// Every list entry with the same id is marked, covering duplicates of the same footprint.
		if (this.activity.footprints != null) {
			for (final Footprint fp : this.activity.footprints) {
				if (fp.getFootprintID() == msgId) {
					fp.setLike(true);
					fp.setShowClickLike(false);
				}
			}
		}

		// The Footprint fields alone do not redraw anything, so the label and image are changed
		// directly on the views to make the like visible immediately.
		likeNum.setVisibility(View.VISIBLE);
		((ImageView) view).setImageResource(R.drawable.zone_footprint_item_like_img);
		// The count label is hidden again after 1000 ms.
		this.activity.handler.postDelayed(new MyOrganizationFootprintHideLikeCountRunnable(this,likeNum),1000);
	}

	final MyOrganizationFootprintActivity activity;
}
