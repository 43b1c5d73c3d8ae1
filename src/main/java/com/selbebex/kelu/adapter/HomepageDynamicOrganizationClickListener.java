/*
 * Opens the organization detail screen for the organization linked to a homepage dynamic entry,
 * passing its id and name.
 */
package com.selbebex.kelu.adapter;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.OrganizationDetailActivity;
import com.selbebex.kelu.bean.UserHistoryItem;

/**
 * Reads the message from the view's tag; any other tag, or none, does nothing.
 */
class HomepageDynamicOrganizationClickListener implements View.OnClickListener{
	final HomepageDynamicAdapter owner;
	HomepageDynamicOrganizationClickListener(HomepageDynamicAdapter owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
    	// Looking the item up from the tag lets one listener instance serve every row.
    	Object object = v.getTag();
    	if(object instanceof UserHistoryItem){
    		UserHistoryItem message = (UserHistoryItem)object;
            ///显示组织组织信息界面
            Intent intent = new Intent();
            // The app context only supplies the component's package. Starting from the activity
            // means no new-task flag is needed.
            intent.setClass(owner.app, OrganizationDetailActivity.class);
            intent.putExtra("ORGANIZATION_ID", message.getoID());
            intent.putExtra("ORGANIZATION_NAME", message.getOrganName());
            owner.activity.startActivity(intent);
    	}
	}
}
