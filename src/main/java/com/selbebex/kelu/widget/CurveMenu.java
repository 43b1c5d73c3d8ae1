/*
 * A RelativeLayout that inflates a menu with three item views and a background image, then shows
 * or hides them with animations. Every constructor calls initView, which places each item by
 * deriving its bottom margin from its right margin and a radius dimension. expand makes the view
 * visible, runs a CurveAnimation on each item, and fades in the item text and the background;
 * collapse runs the reverse animations. Only the background fade-out has this class as its
 * listener, and when it ends the whole view is hidden.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.selbebex.kelu.R;
import com.selbebex.kelu.animation.CurveAnimation;

public class CurveMenu extends RelativeLayout implements Animation.AnimationListener {
	private View textLayout, imageLayout, voiceLayout;
	private View backgroundImage;

	public CurveMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public CurveMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CurveMenu(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater myInflater = LayoutInflater.from(context);
		myInflater.inflate(R.layout.curve_menu, this);

		backgroundImage = findViewById(R.id.curve_menu_bg_img);
		backgroundImage.setDrawingCacheBackgroundColor(0xFFFF0000);
		backgroundImage.setDrawingCacheBackgroundColor(0x00080000);
		textLayout = findViewById(R.id.curve_menu_text_ll);
		voiceLayout = findViewById(R.id.curve_menu_voice_ll);
		imageLayout = findViewById(R.id.curve_menu_image_ll);
		layoutItem(textLayout);
		layoutItem(voiceLayout);
		layoutItem(imageLayout);
	}

	// 根据右边距计算菜单项在曲线上的下边距
	private void layoutItem(View item) {
		float radius = this.getResources().getDimension(
				R.dimen.curve_menu_radius);
		// The cast requires each item's params to be MarginLayoutParams; any other type throws
		// ClassCastException.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) item.getLayoutParams();
		// This runs once per item, during construction, so a later change to rightMargin does not
		// move the item until this method runs again.
		lp.bottomMargin = (int) CurveAnimation.calculate(lp.rightMargin, radius);
		item.setLayoutParams(lp);
	}

	private void animateItemIn(View item) {
		float radius = this.getResources().getDimension(
				R.dimen.curve_menu_radius);
		final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) item.getLayoutParams();
		// This animation has no fill-after, so when it ends the item is drawn at the margins set
		// by layoutItem.
		CurveAnimation curveAnimation = new CurveAnimation(lp.rightMargin,
				0.0f, radius);
		curveAnimation.setDuration(300);
		item.startAnimation(curveAnimation);

		View itemText = item.findViewById(R.id.curve_menu_item_tv);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(300);
		itemText.startAnimation(alphaAnimation);
	}

	private void fadeInBackground() {
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(300);
		animation.setFillEnabled(true);
		animation.setFillAfter(true);
		backgroundImage.startAnimation(animation);
		
	}

	private void animateItemOut(View item) {
		float radius = this.getResources().getDimension(
				R.dimen.curve_menu_radius);
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) item.getLayoutParams();
		CurveAnimation curveAnimation = new CurveAnimation(0.0f, lp.rightMargin, radius);
		curveAnimation.setDuration(300);
		// Fill-after holds the end state, so items do not snap back during the moment before
		// onAnimationEnd hides the menu.
		curveAnimation.setFillEnabled(true);
		curveAnimation.setFillAfter(true);
		item.startAnimation(curveAnimation);

		View itemText = item.findViewById(R.id.curve_menu_item_tv);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(300);
		alphaAnimation.setFillEnabled(true);
		alphaAnimation.setFillAfter(true);
		itemText.startAnimation(alphaAnimation);
	}

	private void fadeOutBackground() {
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(300);
		animation.setFillEnabled(true);
		animation.setFillAfter(true);
		// Only this animation notifies onAnimationEnd, so the menu goes GONE once the background
		// has faded; the items run for the same 300 ms.
		animation.setAnimationListener(this);
		backgroundImage.startAnimation(animation);
	}

	public void expand() {
		if (getVisibility() != View.VISIBLE) {
			// The view is made visible before the animations start so that they are drawn.
			setVisibility(View.VISIBLE);
			animateItemIn(textLayout);
			animateItemIn(voiceLayout);
			animateItemIn(imageLayout);
			fadeInBackground();
		}
	}

	public void collapse() {
		// Visibility changes only when the fade ends, so the view stays VISIBLE during collapse:
		// expand does nothing then, and a second collapse restarts the out-animations.
		if (getVisibility() == View.VISIBLE) {
			animateItemOut(textLayout);
			animateItemOut(voiceLayout);
			animateItemOut(imageLayout);
			fadeOutBackground();

		}
	}

	public View getMenuItemImage() {
		return imageLayout;
	}

	public View getMenuItemText() {
		return textLayout;
	}

	public View getMenuItemVoice() {
		return voiceLayout;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (getVisibility() == View.VISIBLE) {
			setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
