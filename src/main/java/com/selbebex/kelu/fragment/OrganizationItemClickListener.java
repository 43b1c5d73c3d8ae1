/*
 * Passes the organization at the clicked position in myOrgAdapter to
 * OrganizationFragment.openOrganizationDetail. The position is used as given, with no header
 * offset.
 */
package com.selbebex.kelu.fragment;

import android.view.View;
import android.widget.AdapterView;

class OrganizationItemClickListener implements AdapterView.OnItemClickListener {
	OrganizationItemClickListener(final OrganizationFragment fragment) {
		organizationFragment = fragment;
	}

	final OrganizationFragment organizationFragment;

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		organizationFragment.openOrganizationDetail(organizationFragment.myOrgAdapter.getItem(position));
	}
}
