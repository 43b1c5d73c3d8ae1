/*
 * Enables the activity's code-request button only while the phone field holds non-whitespace text,
 * rechecking on every edit.
 */
package com.selbebex.kelu.activity;

import android.text.Editable;
import android.text.TextWatcher;

class BindPhoneTextWatcher implements TextWatcher{

	final BindPhoneActivity activity;
	
	BindPhoneTextWatcher(BindPhoneActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		// Reads the field itself rather than the callback's sequence, so the check covers the
		// whole current text; for example "  " trims to empty and disables the button.
		String str = activity.phoneEdit.getText().toString();
		
		if(str != null && str.trim().length() > 0){
			activity.postCodeButton.setEnabled(true);
		}else{
			activity.postCodeButton.setEnabled(false);
		}
		
	}

}
