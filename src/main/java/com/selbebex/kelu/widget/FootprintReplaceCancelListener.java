/*
 * Closes the footprint replace popup when its cancel item is clicked, without calling the caller's
 * listener.
 */
package com.selbebex.kelu.widget;

import android.view.View;

class FootprintReplaceCancelListener implements View.OnClickListener{

	final FootprintReplacePopupWindow popupWindow;
	
	FootprintReplaceCancelListener(FootprintReplacePopupWindow popupWindow){
		this.popupWindow = popupWindow;
	}
	
	@Override
	public void onClick(View v) {
		this.popupWindow.dismiss();
	}

}
