package com.selbebex.kelu.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's alert dialog builder: a message with positive and negative buttons, built and shown
 * in one chain.
 */
public class KluAlertDialog extends AlertDialog.Builder {

	public KluAlertDialog(Context context) {
		super(context);
	}
}
