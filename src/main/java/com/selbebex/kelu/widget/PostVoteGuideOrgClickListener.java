/*
 * Opens the organization detail screen from the post-vote guide. It dismisses the popup first,
 * then passes the organization's id and name as extras.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.activity.OrganizationDetailActivity;
import com.selbebex.kelu.bean.OrganizationInfo;

class PostVoteGuideOrgClickListener implements View.OnClickListener{

	final PostVoteGuidePopupWindow 	popupWindow;
	final OrganizationInfo				organization;
	final Context					context;
	
	PostVoteGuideOrgClickListener(PostVoteGuidePopupWindow popupWindow,OrganizationInfo organization,Context context){
		this.popupWindow 	= popupWindow;
		this.organization	= organization;
		this.context		= context;
	}
	
	@Override
	public void onClick(View v) {
		// With a null organization the click does nothing and the popup stays open.
		if(organization!=null){
			this.popupWindow.dismiss();
			// The extra keys are string literals, so the detail activity has to read them under
			// these same names.
			Intent  intent=new Intent();
			intent.setClass(context, OrganizationDetailActivity.class);
			intent.putExtra("ORGANIZATION_ID", organization.getId());
			intent.putExtra("ORGANIZATION_NAME", organization.getName());
			context.startActivity(intent);
		}
		
	}

}
