/*
 * Handler that OrganizationNewGuideActivity uses to swap guide pages. It builds a new fragment for
 * the page, replaces whatever is in the frame, and records it as currentFragment so the skip
 * handler can end its motion. Clearing transitioning lets the activity accept the next move.
 */
package com.selbebex.kelu.activity;

import android.os.Handler;
import android.os.Message;

import com.selbebex.kelu.R;
import com.selbebex.kelu.fragment.OrgAnimationBaseFragment;
import com.selbebex.kelu.fragment.OrgAnimationGuide1Fragment;
import com.selbebex.kelu.fragment.OrgAnimationGuide2Fragment;
import com.selbebex.kelu.fragment.OrgAnimationGuide3Fragment;
import com.selbebex.kelu.fragment.OrgAnimationGuide4Fragment;

/**
 * Shows the guide page whose number is the message code (0 to 3) in the page frame; the next
 * fling may move on once it is in place.
 */
class OrganizationGuideImmediateHandler extends Handler {
	final OrganizationNewGuideActivity activity;

	OrganizationGuideImmediateHandler(OrganizationNewGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		OrgAnimationBaseFragment fragment;
		switch (msg.what) {
		case 0:
			fragment = new OrgAnimationGuide1Fragment();
			break;
		case 1:
			fragment = new OrgAnimationGuide2Fragment();
			break;
		case 2:
			fragment = new OrgAnimationGuide3Fragment();
			break;
		case 3:
			fragment = new OrgAnimationGuide4Fragment();
			break;
		// Any other code returns without touching the frame or the flags, so transitioning keeps
		// its value.
		default:
			return;
		}
		activity.getSupportFragmentManager().beginTransaction()
				.replace(R.id.organization_guide_fl, fragment).commitAllowingStateLoss();
		activity.currentFragment = fragment;
		activity.transitioning = false;
	}
}
