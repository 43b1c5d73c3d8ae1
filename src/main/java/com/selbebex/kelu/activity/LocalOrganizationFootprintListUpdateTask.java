/*
 * Runs on the UI thread after FootprintListParseTask has parsed a page, applying it to the
 * activity reached through parent.handler. The footer spinner is removed first. The stored list is
 * cleared unless handler.refresh is set, and then any new footprints are appended. An empty list
 * shows the no-footprint view. A non-empty list hides it, hands the list to the adapter and lets
 * the activity update its footers. Both branches hide the no-organization and recommendation views
 * and show the joined-organization container.
 */
package com.selbebex.kelu.activity;

import android.view.View;

import java.util.ArrayList;

/**
 * Applies parsed footprints on the UI thread.
 */
class LocalOrganizationFootprintListUpdateTask implements Runnable {

	final FootprintListParseTask parent;
	final ArrayList footprints;
	
	LocalOrganizationFootprintListUpdateTask(FootprintListParseTask parent, ArrayList footprints){
		this.parent = parent;
		this.footprints = footprints;
	}
	
	@Override
	public void run() {
		parent.handler.activity.footprintListView.removeFooterView(parent.handler.activity.listFooterView);
		if(!parent.handler.refresh){
			// A first-page load replaces the list; a refresh appends to it.
			parent.handler.activity.footprintList.clear();
		}
		// A null or empty page adds nothing, so on a refresh the existing rows stay as they are.
		if(footprints != null && footprints.size() > 0){
			parent.handler.activity.footprintList.addAll(footprints);
		}
		// An empty result shows the no-footprint view and removes both the footer spinner and the
		// end marker.
		if(parent.handler.activity.footprintList.size() == 0){
			parent.handler.activity.noOrganizationView.setVisibility(View.GONE);
			parent.handler.activity.recommendOrgView.setVisibility(View.GONE);
			parent.handler.activity.noFootprintView.setVisibility(View.VISIBLE);
			parent.handler.activity.joinedOrgContainer.setVisibility(View.VISIBLE);
			parent.handler.activity.footprintListView.removeFooterView(parent.handler.activity.listFooterView);
			parent.handler.activity.footprintListView.removeFooterView(parent.handler.activity.listEndView);
		}else{
			parent.handler.activity.noOrganizationView.setVisibility(View.GONE);
			parent.handler.activity.recommendOrgView.setVisibility(View.GONE);
			parent.handler.activity.noFootprintView.setVisibility(View.GONE);
			parent.handler.activity.joinedOrgContainer.setVisibility(View.VISIBLE);
			// The adapter is given the same list object and then notified, so it draws the merged
			// result.
			parent.handler.activity.footprintAdapter.setZoneFootprintList(parent.handler.activity.footprintList);
			parent.handler.activity.footprintAdapter.notifyDataSetChanged();
			parent.handler.activity.updateFooterViews();
		}
		// Cleared on every path here so the scroll listener can request the next page.
		parent.handler.activity.isLoadingMore = false;
	}
}
