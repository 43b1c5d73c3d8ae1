/*
 * Closes the vote gesture tip popup when its content view is clicked anywhere, so one tap on the
 * tip dismisses it.
 */
package com.selbebex.kelu.widget;

import android.view.View;

class FootprintVoteGestureTipClickListener implements View.OnClickListener{

	final FootprintVoteGestureTipPopupWindow popupWindow;
	
	FootprintVoteGestureTipClickListener(FootprintVoteGestureTipPopupWindow popupWindow){
		this.popupWindow = popupWindow;
	}
	
	@Override
	public void onClick(View v) {
		this.popupWindow.dismiss();
	}


}
