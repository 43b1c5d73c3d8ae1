/*
 * Reacts to app broadcasts for ZoneInfoFragment. The new-land broadcast closes reactiveDialog.
 * When ISNAMED is true and ZONE_LIST holds zones, it also stores the first zone in the fragment
 * and the app, sets beenLocated or beenRenamed from NAME_ZONE_ERROR_TYPE, and refreshes the zone
 * info. A fixed set of message, notice, friend-request and feed actions refreshes the unread
 * count.
 */
package com.selbebex.kelu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selbebex.kelu.bean.Zone;

import java.util.ArrayList;

class ZoneInfoReceiver extends BroadcastReceiver {
    final ZoneInfoFragment fragment;
    ZoneInfoReceiver(ZoneInfoFragment zoneinfofragment){
        super();
        fragment = zoneinfofragment;
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.selbebex.kelu.expore.newland.succeed".equals(action)) {
			if (fragment.reactiveDialog != null) {
			    fragment.reactiveDialog.dismiss();
			}
			// ISNAMED defaults to false, so a broadcast without it closes the dialog but changes
			// no zone state.
			boolean isSuccess = intent.getBooleanExtra("ISNAMED", false);
			String errorType = intent.getStringExtra("NAME_ZONE_ERROR_TYPE");
			ArrayList<Zone> zones = (ArrayList<Zone>) intent
					.getSerializableExtra("ZONE_LIST");
			if (isSuccess) {
			    fragment.app.setHasExploreLand(true);
				if (zones != null && zones.size() > 0) {
				    fragment.zone = zones.get(0);
				    fragment.app.saveZone(fragment.zone);//保存地域
					// These two values are the strings ZoneNamingResponseHandler puts in the
					// NAME_ZONE_ERROR_TYPE extra of its KeluService intents; any other value
					// leaves both flags as they were.
					if (errorType.equals("NAME_XY_DUPLICATED")) {// 名称重复
					    fragment.beenLocated = true;
					    fragment.beenRenamed = false;
					} else if (errorType.equals("HAS_BEEN_RENAMED")) {// 有新命名
                        fragment.beenLocated = false;
                        fragment.beenRenamed = true;
					}
					// 刷新地域状态
					fragment.refreshZoneInfo();
				}
			}
		} else if ("com.selbebex.kelu.short.message.read".equals(action)
				|| "com.selbebex.kelu.im.delete.succeed".equals(action)
				|| "com.selbebex.kelu.im.received.msg".equals(action)
				|| "com.selbebex.kelu.friend.request.notice.delete.adll".equals(action)
				|| "com.selbebex.kelu.friend.request.notice.insert".equals(action)
				|| "com.selbebex.kelu.friend.request.notice.read".equals(action)
				|| "com.selbebex.kelu.im.received.notices".equals(action)
				|| "com.selbebex.kelu.notice.updateui.notices".equals(action)
				|| "com.selbebex.kelu.check.friend.new.post.success".equals(action)
				|| "com.selbebex.kelu.check.my.org.new.feed.success".equals(action)
		) {
		    fragment.refreshUnreadCount();
		}
		// This runs for every received action, including ones that match neither branch.
		fragment.addressTv.setFocusable(true);
		fragment.addressTv.setFocusableInTouchMode(true);
	}

}
