/*
 * For the repost button, records the row index taken from the view tag and shows a
 * ConfirmPopupWindow with the repost tip, centred on im_msg_dialog_ll.
 */
package com.selbebex.kelu.activity;

import android.view.Gravity;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.widget.ConfirmPopupWindow;

class RepostButtonClickListener implements View.OnClickListener {
	final IMConversationActivity activity;

	RepostButtonClickListener(IMConversationActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_conversation_repost_btn:
			// RepostConfirmClickListener later reads this field as the index into imItems.
			activity.unreadCount = (Integer) v.getTag();
			activity.inputDialog = new ConfirmPopupWindow(activity,
					activity.avatarClickListener);
			activity.inputDialog.getTitleTextView().setText(
					R.string.im_msg_repost_tip_text);
			activity.inputDialog
					.showAtLocation(activity.findViewById(R.id.im_msg_dialog_ll),
							Gravity.CENTER, 0, 0);
		}
	}
}
