/*
 * Closes the image-source popup when cancel is tapped, without calling the popup's own dismiss
 * listener.
 */
package com.selbebex.kelu.widget;

import android.view.View;

class MultiImagePopupCancelListener implements View.OnClickListener {

	final MultiImagePopupWindow popup;

	MultiImagePopupCancelListener(MultiImagePopupWindow _popup) {
		this.popup = _popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}

}
