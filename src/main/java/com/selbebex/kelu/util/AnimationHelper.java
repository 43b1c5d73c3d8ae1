/*
 * Starts one of three animation resources on a given view, loading a new Animation from resources
 * on each call; the shake variant can also show a CustomerToast with a message.
 */
package com.selbebex.kelu.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.selbebex.kelu.R;
import com.selbebex.kelu.widget.CustomerToast;

public class AnimationHelper {

	/**
	 * 点赞动画
	 * 
	 * @param context
	 * @param viewNeedAnimation
	 */
	public static void doLikeAnimation(Context context, View viewNeedAnimation) {
		// startAnimation replaces whatever animation the view was running, so repeated taps
		// restart the effect from the beginning.
		Animation anim = AnimationUtils.loadAnimation(context,
				R.anim.do_like_animation);
		viewNeedAnimation.startAnimation(anim);
	}

	/**
	 * alert
	 * 
	 * @param context
	 * @param viewNeedAnimation
	 */
	public static void upDownShake(Context context, View viewNeedAnimation) {
		Animation anim = AnimationUtils.loadAnimation(context,
				R.anim.up_down_shake);
		viewNeedAnimation.startAnimation(anim);
	}

	/**
	 * 抖动动画，提示文字不为空时同时显示提示
	 * 
	 * @param context
	 * @param viewNeedAnimation
	 * @param toastStr
	 */
	public static void shakeWithToast(Context context,
			View viewNeedAnimation, String toastStr) {
		Animation anim = AnimationUtils.loadAnimation(context,
				R.anim.edit_text_shake);
		// Null or empty text skips the toast, so callers can shake a field without showing any
		// message.
		if (toastStr != null && !toastStr.equals("")) {
			CustomerToast.makeText(context, toastStr, 1, false)
					.show();
		}
		viewNeedAnimation.startAnimation(anim);
	}

}
