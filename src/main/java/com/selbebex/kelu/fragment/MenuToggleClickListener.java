/*
 * Click handler for the post-menu toggle button. If the menu is open, the tap only closes it and
 * restores the button images. If the footer spinner is visible, a load-more is underway and the
 * tap does nothing. Otherwise the list scrolls to the top, and either a full reload or a
 * pull-to-refresh is started.
 */
package com.selbebex.kelu.fragment;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.selbebex.kelu.R;

class MenuToggleClickListener implements View.OnClickListener {
	final ZoneFootprintBrowseFragment fragment;

	MenuToggleClickListener(ZoneFootprintBrowseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// autoRefresh stays true only when neither the menu was open nor the footer spinner is
		// showing.
		boolean autoRefresh = true;

		if (fragment.postMenu != null) {
			if (fragment.postMenu.getVisibility() == View.VISIBLE) {
				fragment.postMenuButtonImg
						.setImageResource(R.drawable.post_menu_button_img);
				fragment.postMenuButtonRl
						.setBackgroundResource(R.drawable.post_menu_button_rl_bg);
				fragment.postMenu.hide();
				autoRefresh = false;
			}
		}

		// footerView is read without a null check, so it must exist by the time this button can be
		// clicked.
		if (autoRefresh && fragment.footerView.getVisibility() == View.VISIBLE) {
			autoRefresh = false;
		}

		if (autoRefresh) {

			fragment.footprintListView.getRefreshableView().setSelection(0);

			// The cutoff is 20 × 60 × 1000 = 1,200,000 ms. For example, a last refresh 25 minutes
			// ago exceeds it and triggers loadFootprints(false); one 5 minutes ago falls to the
			// pull-to-refresh branch unless isHome() is true.
			long now = System.currentTimeMillis();

			// reload when the last refresh is older than 20 minutes
			if ((now - fragment.app.getRefreshMessageTime() > 20 * 60 * 1000)
					|| fragment.app.isHome()) {
				fragment.refreshNow = false;
				fragment.loadFootprints(false);
			} else {
				// If the list is already refreshing, the refreshing flag is raised so the spinner
				// loop in SpinAnimationRepeater keeps turning.
				if (fragment.footprintListView.getState() == PullToRefreshBase.State.REFRESHING) {
					fragment.refreshing = true;
				}
				fragment.footprintListView.setRefreshing(false);
			}

		}
	}

}
