/*
 * Shows the image limit layout in the loading dialog style; both its single button and a touch
 * outside the dialog close it.
 */
package com.selbebex.kelu.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.selbebex.kelu.R;

/**
 * Tells the user that a footprint already holds the most images it can take; the button closes
 * it.
 */
public class ImageLimitDialog extends Dialog {

	public ImageLimitDialog(Context context) {
		super(context, R.style.loading_dialog);
		setContentView(R.layout.image_limit_dialog);
		setCanceledOnTouchOutside(true);
		findViewById(R.id.image_limit_dialog_ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
