/*
 * Redraws the fragment's organization list when the new-feed check broadcast succeeds. The null
 * check lets the broadcast arrive before the adapter has been built.
 */
package com.selbebex.kelu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OrganizationReceiver extends BroadcastReceiver {
	OrganizationReceiver(final OrganizationFragment fragment) {
		organizationFragment = fragment;
	}

	final OrganizationFragment organizationFragment;

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		if ("com.selbebex.kelu.check.my.org.new.feed.success".equals(action)) {
			if (organizationFragment.myOrgAdapter != null) {
				organizationFragment.myOrgAdapter.notifyDataSetChanged();
			}
		}
	}
}
