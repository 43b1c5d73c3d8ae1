/*
 * Opens the comment list for a homepage dynamic entry, passing the message's root message id and
 * its own message id.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.FootprintCommentListActivity;
import com.selbebex.kelu.bean.UserHistoryItem;

/**
 * Reads the message from the clicked view's tag, so one instance serves every row; other tags are
 * ignored.
 */
class HomepageDynamicCommentClickListener implements View.OnClickListener{
	final HomepageDynamicAdapter owner;
	HomepageDynamicCommentClickListener(HomepageDynamicAdapter owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
    	// The row binding must store its UserHistoryItem as the view's tag, or the tap does
    	// nothing.
    	Object object = v.getTag();
    	if(object != null && object instanceof UserHistoryItem){
    		UserHistoryItem message = (UserHistoryItem)object;
    		Intent intent = new Intent();
    		// Both extras are read from the tagged item at click time, so they follow whatever the
    		// tag holds when the view is tapped.
    		intent.putExtra("FOOT_PRINT_ROOTMSG_ID", message.getRootMsgID());
    		intent.putExtra("FOOT_PRINT_ID", message.getMsgID());
    		intent.setClass(owner.activity, FootprintCommentListActivity.class);
    		owner.activity.startActivity(intent);
    	}
	}
}
