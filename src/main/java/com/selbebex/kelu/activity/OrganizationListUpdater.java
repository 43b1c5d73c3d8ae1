/*
 * Main-thread step after OrganizationListParser. A first-page load clears the displayed
 * organizations, then the parsed page in oldOrganizations is appended and pushed to the adapter.
 * The footer views reflect endReached, and loading is cleared last so the scroll listener can
 * request the next page.
 */
package com.selbebex.kelu.activity;

import android.view.View;

class OrganizationListUpdater implements Runnable {

	final OrganizationListParser parentTask;

	OrganizationListUpdater(OrganizationListParser organizationListParser) {
		parentTask = organizationListParser;
	}

	@Override
	public void run() {
		// With loadMore false, a first page of 10 replaces whatever was shown; with true, 10 more
		// are added after the existing 10 to give 20.
		if (!parentTask.handler.loadMore) {
			parentTask.handler.activity.organizations.clear();
		}
		if (parentTask.handler.activity.oldOrganizations != null && parentTask.handler.activity.oldOrganizations.size() > 0) {
			parentTask.handler.activity.organizations.addAll(parentTask.handler.activity.oldOrganizations);
		}
		parentTask.handler.activity.adapter.setList(parentTask.handler.activity.organizations);
		// An empty result swaps the grid for the empty view; a later non-empty one swaps it back.
		if (parentTask.handler.activity.organizations.size() == 0) {
			parentTask.handler.activity.emptyView.setVisibility(View.VISIBLE);
			parentTask.handler.activity.gridView.setVisibility(View.GONE);
		} else {
			parentTask.handler.activity.emptyView.setVisibility(View.GONE);
			parentTask.handler.activity.gridView.setVisibility(View.VISIBLE);
		}
		parentTask.handler.activity.footerLoadingView.setVisibility(View.GONE);
		parentTask.handler.activity.footerEndText.setVisibility(View.GONE);
		if (parentTask.handler.activity.endReached) {
			parentTask.handler.activity.footerEndText.setVisibility(View.VISIBLE);
		}
		parentTask.handler.activity.loading = false;
	}

}
