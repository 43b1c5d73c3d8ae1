/*
 * Handles a tap on the vote details button in OrganizationDynamicActivity. It asks the activity to
 * load the voters for that footprint's Vote, flags the Vote as loading so the row shows progress,
 * and redraws through footprintAdapter.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import com.selbebex.kelu.bean.Footprint;
import com.selbebex.kelu.bean.Vote;

/**
 * The clicked view's tag must hold a Footprint; a view without a tag is ignored.
 */
class OrganizationDynamicVoteButtonClickListener implements View.OnClickListener{

	final OrganizationDynamicActivity activity;
	
	OrganizationDynamicVoteButtonClickListener(OrganizationDynamicActivity activity){
		this.activity=activity;
	}
	
	public void onClick(View v) {
		Footprint footprint = (Footprint)v.getTag();
		if (footprint!=null) {
			// A footprint without a Vote does nothing.
			Vote footprintVoteBO = footprint.getFootprintVoteBO();
			if (footprintVoteBO!=null) {
				// The request starts before the loading flag is set; the reply handler clears the
				// flag again.
				activity.loadVotedPeoples(footprint.getFootprintID(),footprintVoteBO);
				footprintVoteBO.setLoadingVotedPeoples(true);//开始查询，加入动画
				activity.footprintAdapter.notifyDataSetChanged();//通知更新数据
			}
		}
	}
	

}
