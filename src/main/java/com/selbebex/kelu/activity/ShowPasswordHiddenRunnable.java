/*
 * Masks the new password field again when run.
 */
package com.selbebex.kelu.activity;

import android.text.InputType;

class ShowPasswordHiddenRunnable implements Runnable {
	final ModPasswordActivity activity;

	ShowPasswordHiddenRunnable(ModPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// TYPE_CLASS_TEXT combined with the password variation makes the field show dots instead
		// of plain text.
		activity.newPasswordEdit
				.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}
}
