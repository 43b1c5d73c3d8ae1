/*
 * Receives page codes for StartupAnimationActivity and swaps the matching guide fragment into the
 * page frame on this handler's thread. After the swap, it records the new fragment as
 * currentFragment and clears transitioning, the flag that holds off input while a page change is
 * under way.
 */
package com.selbebex.kelu.activity;

import android.os.Handler;
import android.os.Message;

import com.selbebex.kelu.R;
import com.selbebex.kelu.fragment.StartupAnimationBaseFragment;
import com.selbebex.kelu.fragment.StartupAnimationGuide1Fragment;
import com.selbebex.kelu.fragment.StartupAnimationGuide2Fragment;
import com.selbebex.kelu.fragment.StartupAnimationGuide3Fragment;
import com.selbebex.kelu.fragment.StartupAnimationGuide4Fragment;

/**
 * Shows the guide page whose number is the message code (0 to 3) in the page frame, and lets touches
 * through once it is in place.
 */
class StartupAnimationHandler extends Handler {
	final StartupAnimationActivity activity;

	StartupAnimationHandler(StartupAnimationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		StartupAnimationBaseFragment fragment;
		switch (msg.what) {
		case 0:
			fragment = new StartupAnimationGuide1Fragment();
			break;
		case 1:
			fragment = new StartupAnimationGuide2Fragment();
			break;
		case 2:
			fragment = new StartupAnimationGuide3Fragment();
			break;
		case 3:
			fragment = new StartupAnimationGuide4Fragment();
			break;
		default:
			// Any other code returns before the transaction, leaving currentFragment and
			// transitioning unchanged.
			return;
		}
		activity.getSupportFragmentManager().beginTransaction()
				.replace(R.id.ViewFlipper1, fragment).commitAllowingStateLoss();
		activity.currentFragment = fragment;
		activity.transitioning = false;
	}
}
