/*
 * Listens for the new-friend broadcast. It drops the person whose uid matches PEER_ID from the
 * activity's personList and refreshes the adapter.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selbebex.kelu.bean.DoLikePerson;

class DoLikeNewFriendReceiver extends BroadcastReceiver {

    final RecommendDoLikePersonActivity activity;

    DoLikeNewFriendReceiver(RecommendDoLikePersonActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public void onReceive(Context context, Intent intent) {
        if ("com.selbebex.kelu.new.friend".equals(intent.getAction())) {
            int friendId = intent.getIntExtra("PEER_ID", 0);
            // PEER_ID defaults to 0 when absent, and both 0 and 1 are skipped, so only values of 2
            // or more are searched.
            if (friendId > 1) {
                for (DoLikePerson item : activity.personList) {
                    if (item != null && item.getRecommendUser() != null) {
                        if (item.getRecommendUser().getUid() == friendId) {
                            activity.personList.remove(item);
                            activity.adapter.setRecommendDoLikePersonList(activity.personList);
                            activity.adapter.notifyDataSetChanged();
                            // Only the first match is removed. Leaving the loop right after remove
                            // stops the for-each iterator from stepping over a modified list,
                            // which standard Java lists reject with
                            // ConcurrentModificationException.
                            break;
                        }
                    }
                }
            }
        }
    }
}
