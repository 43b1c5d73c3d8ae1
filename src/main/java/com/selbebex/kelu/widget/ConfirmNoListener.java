/*
 * Handles the confirm popup's "no" button by dismissing the popup; no caller callback is run.
 */
package com.selbebex.kelu.widget;

import android.view.View;

class ConfirmNoListener implements View.OnClickListener{

	final ConfirmPopupWindow popupWindow;
	
	ConfirmNoListener(ConfirmPopupWindow popupWindow){
		this.popupWindow = popupWindow;
	}
	
	@Override
	public void onClick(View v) {
		this.popupWindow.dismiss();
	}
	
}
