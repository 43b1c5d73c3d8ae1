/*
 * A click handler on the last organization guide page that finishes the host activity. If the
 * fragment is already detached, getActivity returns null and the click does nothing.
 */
package com.selbebex.kelu.fragment;

import android.app.Activity;
import android.view.View;

/**
 * The button on the last organization guide page: the guide ends.
 */
class Guide4ClickListener implements View.OnClickListener {
	final OrgAnimationGuide4Fragment fragment;

	Guide4ClickListener(OrgAnimationGuide4Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Activity activity = fragment.getActivity();
		if (activity != null) {
			activity.finish();
		}
	}
}
