/*
 * Removes a person from the friends-of-friends recommendList when a new-friend broadcast names
 * their uid. It then refreshes the adapter and the list or empty visibility.
 */
package com.selbebex.kelu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selbebex.kelu.bean.FriendOfFriend;

class FriendsOfFriendsNewFriendReceiver extends BroadcastReceiver {

    final RecommendFriendsOfFriendsActivity activity;



	FriendsOfFriendsNewFriendReceiver(RecommendFriendsOfFriendsActivity activity) {
        this.activity=activity;
	}



	@Override
	public void onReceive(Context context, Intent intent) {
        if ("com.selbebex.kelu.new.friend".equals(intent.getAction())) {
            int peerId = intent.getIntExtra("PEER_ID", 0);
            // A missing PEER_ID reads as 0, and both 0 and 1 fail this check, so no search happens
            // for them.
            if (peerId > 1) {
                for (FriendOfFriend item : activity.recommendList) {
                    if (item != null && item.getRecommendUser() != null) {
                        if (item.getRecommendUser().getUid() == peerId) {
                            // 找到这个人
                            activity.recommendList.remove(item);
                            activity.adapter.setRecommendFriendsList(activity.recommendList);
                            activity.adapter.notifyDataSetChanged();
                            // 根据数据量的多少，更新ListView的显示内容
                            activity.updateListVisibility();
                            // Breaking right after remove stops the for-each before its iterator
                            // touches the changed list, so only the first matching entry is
                            // removed.
                            break;
                        }
                    }
                }
            }
        }
	}

}
