/*
 * Brings up the soft keyboard for the search activity's keyword field when run, using SHOW_FORCED
 * so it appears without an explicit user request.
 */
package com.selbebex.kelu.activity;

import android.view.inputmethod.InputMethodManager;

import com.selbebex.kelu.util.KeyboardUtils;

class ShowKeyboardRunnable implements Runnable {

	final OrganizationSearchResultActivity activity;
	
	ShowKeyboardRunnable(OrganizationSearchResultActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		KeyboardUtils.showKeyboard(activity, activity.keywordEditText, InputMethodManager.SHOW_FORCED);
	}

}
