/*
 * Dismisses the block/report popup when its cancel button is clicked. The caller's own listener is
 * not told.
 */
package com.selbebex.kelu.widget;

import android.view.View;

class BlockReportCancelListener implements View.OnClickListener{

	final BlockReportPopupWindow popupWindow;
	
	BlockReportCancelListener(BlockReportPopupWindow popupWindow){
		this.popupWindow = popupWindow;
	}
	
	@Override
	public void onClick(View v) {
		this.popupWindow.dismiss();
	}

}
