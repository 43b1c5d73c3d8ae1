/*
 * Main-thread step after a search parse: builds a fresh result adapter carrying the search keyword
 * and the activity's organization list, and sets it on the result list view.
 */
package com.selbebex.kelu.activity;

import com.selbebex.kelu.adapter.OrganizationSearchResultAdapter;

class SetAdapterRunnable implements Runnable {

	final ParseResponseRunnable parent;

	SetAdapterRunnable(ParseResponseRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.callback.activity.adapter = new OrganizationSearchResultAdapter(parent.callback.activity);
		parent.callback.activity.adapter.setKeyword(parent.callback.keyword);
		parent.callback.activity.adapter.setOrganizationBOList(parent.callback.activity.organizations);
		parent.callback.activity.resultListView.setAdapter(parent.callback.activity.adapter);
	}
}
