/*
 * Builds a centred, message-less loading dialog whose image spins. createDialog keeps the last
 * dialog it built in a static field, and onWindowFocusChanged looks up the spinner through that
 * field, so createDialog must run before the dialog is shown for the spinner to be set up.
 */
package com.selbebex.kelu.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.selbebex.kelu.R;

public class CommonNoMsgLoadingDialog extends Dialog {

	private static CommonNoMsgLoadingDialog loadingDialog;

	public CommonNoMsgLoadingDialog(Context context) {
		super(context);
	}

	public CommonNoMsgLoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	public CommonNoMsgLoadingDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public static CommonNoMsgLoadingDialog createDialog(Context context) {
		loadingDialog = new CommonNoMsgLoadingDialog(context,
				R.style.common_nomsg_loading_dialog);
		loadingDialog.setContentView(R.layout.common_nomsg_loading_layout);
		loadingDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return loadingDialog;

	}
	
	private ImageView loadingImage;

	/**
	 * Runs on every focus change, gained or lost, and replaces the spinner's animation each time.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
			
		// If createDialog has never run, the static field is null and no spinner is set up.
		if (loadingDialog == null) {
			return;
		}

		loadingImage = (ImageView) loadingDialog
				.findViewById(R.id.common_loading_img);

		// One turn from 0 to 359 degrees about the image centre, 500 ms at constant speed,
		// repeated without end.
		RotateAnimation rotateAnimation = new RotateAnimation(0, 359,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(500);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		loadingImage.setAnimation(rotateAnimation);

	}

}
