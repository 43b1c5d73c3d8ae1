/*
 * Opens OrganizationSearchResultActivity from the fragment's host activity on click.
 * overridePendingTransition comes right after startActivity so that the alpha fade-in and fade-out
 * replace the default transition.
 */
package com.selbebex.kelu.fragment;

import android.content.Intent;
import android.view.View;

import com.selbebex.kelu.R;
import com.selbebex.kelu.activity.OrganizationSearchResultActivity;

class OrganizationSearchClickListener implements View.OnClickListener {
	OrganizationSearchClickListener(final OrganizationFragment fragment) {
		organizationFragment = fragment;
	}

	final OrganizationFragment organizationFragment;

	@Override
	public void onClick(final View view) {
		Intent intent = new Intent();
		intent.setClass(organizationFragment.activity, OrganizationSearchResultActivity.class);
		organizationFragment.activity.startActivity(intent);
		organizationFragment.activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}
}
