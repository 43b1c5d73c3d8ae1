/*
 * A click handler on the last startup guide page. Each click calls the fragment's playTvOpenEnd
 * and does nothing else.
 */
package com.selbebex.kelu.fragment;

import android.view.View;

/**
 * The open button on the last guide page: plays the closing animations, after which the guide ends.
 */
class OpenClickListener implements View.OnClickListener {
	final StartupAnimationGuide4Fragment fragment;

	OpenClickListener(StartupAnimationGuide4Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.playTvOpenEnd();
	}
}
