/*
 * Handles the tip button of the post-guide popup that FootprintScrollListener opens: it dismisses
 * that popup and asks the fragment to show its newbie guide; other view ids are ignored.
 */
package com.selbebex.kelu.fragment;

import android.view.View;

import com.selbebex.kelu.R;

class FootprintPostGuideClickListener implements View.OnClickListener {

	final FootprintScrollListener scrollListener;

	FootprintPostGuideClickListener(FootprintScrollListener scrollListener) {
		super();
		this.scrollListener = scrollListener;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.newbie_guide_popupwindow_tip_btn:
			if (scrollListener.fragment.newbieGuideDialog != null)
				scrollListener.fragment.newbieGuideDialog.dismiss();

			scrollListener.fragment.showNewbieGuide();

			break;
		default:
			break;
		}
	}
}
