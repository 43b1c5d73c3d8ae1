/*
 * Implements TextWatcher for the register form with all three callbacks left empty, so attaching
 * it reacts to no edit.
 */
package com.selbebex.kelu.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text watcher of the register form. Every callback is empty, as in LoginActivity's email
 * watcher.
 */
class FormTextWatcher implements TextWatcher {

	final RegisterActivity activity;

	FormTextWatcher(RegisterActivity activity) {
		this.activity = activity;
	}

	/**
	 * Android calls these in order before, during and after each edit; none of them acts here.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
