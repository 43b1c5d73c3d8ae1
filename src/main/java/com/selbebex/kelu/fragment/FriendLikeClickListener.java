/*
 * Sends a like for the footprint stored as the clicked view's tag. It then marks every matching
 * footprint in the fragment's list as liked and refreshes the adapter. The list is updated right
 * after the post call is issued, without waiting for the reply, which goes to a
 * FootprintTapLikeHandler.
 */
package com.selbebex.kelu.fragment;

import android.view.View;

import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.util.ServerUrls;
import com.loopj.android.http.RequestParams;

class FriendLikeClickListener implements View.OnClickListener {
	
	final FriendFragment fragment;
	
	FriendLikeClickListener(FriendFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The view's tag must be a Footprint. A null tag, or one already marked liked, ends the
		// click without sending any request.
		Footprint footprint = (Footprint) v.getTag();
		if(footprint == null || footprint.isLike())
			return;
		long footprintId = footprint.getFootprintID();
		RequestParams requestParams = new RequestParams();
		requestParams.put("uid", fragment.app.getUid());
			requestParams.put("userKey", fragment.app.getDynamicKey());
			requestParams.put("version", 1);
			requestParams.put("sn", fragment.app.getSn());
			requestParams.put("msgID", footprintId);
			requestParams.put("rootMsgID", footprint.getRootMsgID());
			requestParams.put("zoneID", fragment.app.getZoneID());
			requestParams.put("needUpdateZoneVisitedTime", false);
		fragment.httpClient.post(fragment.activity, ServerUrls.postMsgLikeUrl, requestParams, new FootprintTapLikeHandler(this,footprint,footprintId));
		if(fragment.footprintList != null){
			// Entries are matched by id rather than by reference, so every entry carrying this id
			// is updated, duplicates included.
			for(Footprint f : fragment.footprintList)
				if(f.getFootprintID() == footprintId){
					f.setLike(true);
					f.setShowClickLike(true);
				}
		}
		fragment.footprintAdapter.notifyDataSetChanged();
	}

}
