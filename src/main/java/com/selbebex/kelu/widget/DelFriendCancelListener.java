/*
 * Cancel button handler for the delete-friend popup. It dismisses the popup and reports nothing to
 * the caller.
 */
package com.selbebex.kelu.widget;

import android.view.View;

class DelFriendCancelListener implements View.OnClickListener{

	final DelFriendPopupWindow popupWindow;
	
	DelFriendCancelListener(DelFriendPopupWindow popupWindow){
		this.popupWindow = popupWindow;
	}
	
	@Override
	public void onClick(View v) {
		this.popupWindow.dismiss();
	}

}
