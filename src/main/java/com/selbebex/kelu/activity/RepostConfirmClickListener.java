/*
 * Handles the yes button of the repost confirmation. It dismisses the popup and, if the network is
 * up, asks KeluService to resend the first stored message of the chosen item. It then marks that
 * item as loading in the list.
 */
package com.selbebex.kelu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.bean.ImMessageItem;
import com.selbebex.kelu.database.dao.ShortMessage;
import com.selbebex.kelu.service.KeluService;

import java.util.ArrayList;

//重新发布确认按钮监听器
class RepostConfirmClickListener implements View.OnClickListener {
	final IMConversationActivity activity;

	RepostConfirmClickListener(IMConversationActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_popupwindow_yes_tv:
			// 点击确定
			// 销毁自己的popupWindow
			if (activity.inputDialog != null) {
				activity.inputDialog.dismiss();
			}
			// 判断网络状况
			if (activity.app.isNetworkAvailable()) {
				// 获取到对应IMItem
				if (activity.unreadCount < activity.imItems.size()) {
					ImMessageItem imItem = activity.imItems.get(activity.unreadCount);
					ArrayList<ShortMessage> data = activity.messageStore
							.getIMItemData(imItem.getIDList());
					if (data != null && data.size() > 0) {
						ShortMessage imMessage = data.get(0);
						// 通知service发送
						long sn = activity.app.getSn();
						activity.app.saveObject(sn, imMessage);
						int msgType = imMessage.getMsgType();
						Intent intent = new Intent(activity, KeluService.class);
						// Message type 6 selects service action 45, and every other type uses
						// action 3.
						if(msgType == 6){
							intent.putExtra("ACTION", 45);
						} else {
							intent.putExtra("ACTION", 3);
						}
						intent.putExtra("IM_ITEM_ID", imItem.getId());
						intent.putExtra("IM_IS_REPOST", true);
						intent.putExtra("SN", sn);
						activity.startService(intent);
						// 显示发送条
						imItem.setLoading(true);
						imItem.setRepost(false);

						// Drops any stored progress for the item and disables transcript scrolling
						// before the refresh, so this update does not auto-scroll the list.
						activity.progressMap.remove(imItem.getId());
						activity.messageList.getRefreshableView().setTranscriptMode(
								ListView.TRANSCRIPT_MODE_DISABLED);
						// The same object is written back at its index, then the adapter redraws
						// it with the loading flag.
						activity.imItems.set(activity.unreadCount, imItem);
						activity.conversationAdapter.notifyDataSetChanged();
					}
				}
			} else {
				activity.app.showToast(R.string.str_network_error, false);
			}
			break;
		default:
			break;
		}
	}
}
