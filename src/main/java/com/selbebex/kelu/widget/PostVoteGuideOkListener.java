/*
 * OK button handler for the post-vote guide popup; it only dismisses the popup.
 */
package com.selbebex.kelu.widget;

import android.view.View;

class PostVoteGuideOkListener implements View.OnClickListener {

	final PostVoteGuidePopupWindow popupWindow;
	
	PostVoteGuideOkListener(PostVoteGuidePopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}
	
	@Override
	public void onClick(View v) {
		this.popupWindow.dismiss();
	}
}
