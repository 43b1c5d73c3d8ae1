/*
 * Wraps the caller's "yes" listener so the confirm popup is dismissed before that listener runs.
 * With a null listener the click only dismisses.
 */
package com.selbebex.kelu.widget;

import android.view.View;

class ConfirmYesListener implements View.OnClickListener{

	final ConfirmPopupWindow popupWindow;
	final View.OnClickListener listener;
	
	ConfirmYesListener(ConfirmPopupWindow popupWindow,View.OnClickListener listener){
		this.popupWindow = popupWindow;
		this.listener=listener;
	}
	
	@Override
	public void onClick(View v) {
		this.popupWindow.dismiss();
		if(listener!=null){
			this.listener.onClick(v);
		}
	}
}
