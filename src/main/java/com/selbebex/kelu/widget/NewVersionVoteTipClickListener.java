/*
 * Dismisses the new-version vote tip popup when its view is clicked.
 */
package com.selbebex.kelu.widget;

import android.view.View;

class NewVersionVoteTipClickListener implements View.OnClickListener {

	final NewVersionVoteTipPopup popup;

	NewVersionVoteTipClickListener(NewVersionVoteTipPopup _popup) {
		this.popup = _popup;
	}

	@Override
	public void onClick(View v) {
		
		popup.dismiss();
	}

}
