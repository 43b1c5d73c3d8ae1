/*
 * Removes the stranger whose uid matches the PEER_ID of a new-friend broadcast from strangerList,
 * then lets updateViews redraw the screen.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selbebex.kelu.bean.Stranger;

class StrangerNewFriendReceiver extends BroadcastReceiver {

    final RecommendStrangerActivity activity;

    StrangerNewFriendReceiver(RecommendStrangerActivity activity) {
        this.activity=activity;
    }

	@Override
	public void onReceive(Context context, Intent intent) {
        if ("com.selbebex.kelu.new.friend".equals(intent.getAction())) {
            int peerId = intent.getIntExtra("PEER_ID", 0);
            // The default of 0 for a missing extra and the value 1 are both ignored.
            if (peerId > 1) {
                for (Stranger item : activity.strangerList) {
                    if (item != null && item.getRecommendUser() != null) {
                        if (item.getRecommendUser().getUid() == peerId) {
                            // 找到这个人
                            activity.strangerList.remove(item);
                            activity.updateViews();
                            // Only the first match is removed. Leaving the for-each right after
                            // remove keeps its iterator from advancing over the changed list.
                            break;
                        }
                    }
                }
            }
        }
	}

}
