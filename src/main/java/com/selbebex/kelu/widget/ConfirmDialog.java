/*
 * Adapts a Runnable to the click listener that ConfirmPopupWindow's constructor takes; a null
 * Runnable makes confirming run nothing.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.view.View;

/**
 * The yes/no confirmation popup with an action instead of a click listener: Yes dismisses the
 * popup and then runs the action, No and taps outside only dismiss.
 */
public class ConfirmDialog extends ConfirmPopupWindow {

	public ConfirmDialog(Context context, final Runnable onConfirm) {
		super(context, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onConfirm != null) {
					onConfirm.run();
				}
			}
		});
	}
}
