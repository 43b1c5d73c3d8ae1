/*
 * Takes one parsed footprint page and brings the dynamic activity's list, adapter and flags up to
 * date. The loading dialog and the pull-to-refresh state are ended first, so they close even when
 * the page is empty. isPaused is cleared last, which lets the pull listener start another load.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.bean.Footprint;

import java.util.ArrayList;

/**
 * Applies one page of parsed footprints to the list. pageIndex 0 means a fresh load, so the list is
 * cleared first; any other pageIndex appends after what is already there.
 */
class FootprintRefreshTask implements Runnable{
	final ArrayList footprints;
	final OrganizationFootprintListParser outer;
	
	FootprintRefreshTask(OrganizationFootprintListParser outer,ArrayList footprints) {
		this.outer = outer;
		this.footprints = footprints;
	}

	public void run() {
		if (outer.owner.activity.loadingDialog != null
				&& outer.owner.activity.loadingDialog.isShowing())
			outer.owner.activity.loadingDialog.dismiss();
		if (outer.owner.activity.listView != null) {
			outer.owner.activity.listView.onRefreshComplete();
		}
		if (outer.owner.pageIndex == 0)
			outer.owner.activity.footprintList.clear();
		if (footprints != null && footprints.size() > 0) {

			// On a fresh load, the first item's id is passed to both app calls for the current
			// user and this organization.
			if (outer.owner.pageIndex == 0){
				long footprintID = ((Footprint) footprints.get(0))
						.getFootprintID();
				/**这是更新状态**/
				outer.owner.activity.app.updateRecentFootprintID2Latest(
						outer.owner.activity.app.getUid(),
						outer.owner.activity.organizationId, footprintID);
				/**这个是更新足迹**/
				outer.owner.activity.app.saveOrgFootprintNew(
						outer.owner.activity.app.getUid(),
						outer.owner.activity.organizationId, footprintID);
				
			}
				

			// Inserts one marker item of view type 2 before the first footprint whose leftTime is
			// zero or below, and sets isActive so later pages add no second marker. The scan stops
			// early if the page already holds a type-2 item. Example: leftTimes 30, 5, 0 put the
			// marker at index 2.
			if (!outer.owner.activity.isActive) {
				for (int i = 0; i < footprints.size(); i++) {
					Footprint tmpFootprint = (Footprint) footprints.get(i);
					if (tmpFootprint.getOrgViewType() == 2) {
						break;
					}
					long leftTime = tmpFootprint.getLeftTime();
					if (leftTime <= 0) {
						Footprint footprint = new Footprint();
						footprint.setOrgViewType(2);
						footprints.add(i, footprint);
						outer.owner.activity.isActive = true;
						break;
					}
				}
			}
			outer.owner.activity.footprintList.addAll(footprints);
		}
		// A selected footprint whose rootMsgID is zero or below is removed and reinserted at index
		// 0, so it is first even if this page did not contain it.
		if (outer.owner.activity.selectedFootprint != null) {
			if (outer.owner.activity.selectedFootprint.getRootMsgID() <= 0) {

				outer.owner.activity.footprintList
						.remove(outer.owner.activity.selectedFootprint);
				outer.owner.activity.footprintList
						.add(0, outer.owner.activity.selectedFootprint);

			}
		}
		outer.owner.activity.updateFooter();
		/**更新当前角度*/
		outer.owner.activity.footprintAdapter
				.setDegree(outer.owner.activity.selectedIndex);
		/**更新适配器List*/
		outer.owner.activity.footprintAdapter
				.setZoneFootprintList(outer.owner.activity.footprintList);
		
		outer.owner.activity.footprintAdapter.notifyDataSetChanged();
		
		
		outer.owner.activity.isPaused = false;
	}
}
