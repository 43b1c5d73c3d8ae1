/*
 * Shows and hides a menu of six item views over a fading background, all inflated from the
 * post_menu layout. show() makes the view visible, starts each item's enter animation staggered by
 * 100 ms per position, and fades the background in; hide() does the reverse with the exit
 * animation and a fade-out. Only the background fade reports back to this class as listener, so
 * the isShown flag, set just before each fade, decides in onAnimationEnd whether the view becomes
 * GONE. animationEnd tracks whether a background fade is still running, and callers reach the item
 * views through the getters.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;

import com.selbebex.kelu.R;

/**
 * 带进出动画的发布菜单
 * 
 */
public class PostMenu extends RelativeLayout implements Animation.AnimationListener {
	private View backgroundImage;
	private View imageItem;
	private View voiceItem;
	private View textItem;
	private View videoItem;
	private View musicItem;
	private View voteItem;
	/**
	 * True from the start of a fade-in until hide() begins the fade-out; onAnimationEnd reads it
	 * to tell the two fades apart.
	 */
	boolean isShown=false;
	/**
	 * False while a background fade is running, as set by onAnimationStart and onAnimationEnd;
	 * starts true because no fade has run yet.
	 */
	Boolean animationEnd=true;


	/**
	 * Returns false between the start and the end of a background fade, and true otherwise.
	 */
	public Boolean getIsAnimationEnd() {
		return animationEnd;
	}

	public PostMenu(Context context) {
		super(context);
		initViews(context);
	}

	public PostMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public PostMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * 展现菜单半透明背景
	 */
	private void showBackground() {
		// Set before the fade starts so that onAnimationEnd sees true and leaves the view visible.
		isShown=true;

		AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
		alphaAnim.setDuration(1100);
		alphaAnim.setFillEnabled(true);
		// Fill-after keeps the background at full opacity once the 1100 ms fade ends, instead of
		// jumping back to its state before the animation.
		alphaAnim.setFillAfter(true);

		// This listener drives the visibility change and the animationEnd flag; the item
		// animations have no listener.
		alphaAnim.setAnimationListener(this);
		backgroundImage.startAnimation(alphaAnim);

	}
	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.post_menu, this);
		backgroundImage = findViewById(R.id.post_menu_bg_img);
		backgroundImage.setDrawingCacheBackgroundColor(Color.RED);
		backgroundImage.setDrawingCacheBackgroundColor(0x80000);

		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

		// Each item's width is set to a third of the screen width in pixels, e.g. 360 on a 1080 px
		// wide screen; height and placement stay as the layout defines them.
		int screenWidth = displayMetrics.widthPixels;


		imageItem = findViewById(R.id.post_menu_image_ll);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageItem
				.getLayoutParams();
		layoutParams.width = screenWidth / 3;
		imageItem.setLayoutParams(layoutParams);

		voiceItem = findViewById(R.id.post_menu_voice_ll);
		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) voiceItem
				.getLayoutParams();
		layoutParams1.width = screenWidth / 3;
		voiceItem.setLayoutParams(layoutParams1);
		
		textItem = findViewById(R.id.post_menu_text_ll);
		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) textItem
				.getLayoutParams();
		layoutParams2.width = screenWidth / 3;
		textItem.setLayoutParams(layoutParams2);
		
		videoItem = findViewById(R.id.post_menu_video_ll);
		RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) videoItem
				.getLayoutParams();
		layoutParams3.width = screenWidth / 3;
		videoItem.setLayoutParams(layoutParams3);
		
		musicItem = findViewById(R.id.post_menu_music_ll);
		RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) musicItem
				.getLayoutParams();
		layoutParams4.width = screenWidth / 3;
		musicItem.setLayoutParams(layoutParams4);
		
		voteItem = findViewById(R.id.post_menu_vote_ll);
		RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) voteItem
				.getLayoutParams();
		layoutParams5.width = screenWidth / 3;
		voteItem.setLayoutParams(layoutParams5);
	}

	private void animateItemIn(View view, int order) {
		Animation itemInAnim = AnimationUtils.loadAnimation(getContext(),
				R.anim.post_menu_in);
		itemInAnim.setInterpolator(new OvershootInterpolator());
		itemInAnim.setFillAfter(true);
		// Staggers the items: with order 1 to 6 each one starts 100 ms after the previous, from
		// 100 ms up to 600 ms.
		itemInAnim.setStartOffset(order * 100);
		view.startAnimation(itemInAnim);
	}

	/**
	 * 隐藏菜单半透明背景
	 */
	private void hideBackground() {
		// Cleared before the fade-out so that onAnimationEnd sets the view GONE once the fade
		// ends.
		isShown=false;
		AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
		alphaAnim.setDuration(1100);
		alphaAnim.setFillEnabled(true);
		alphaAnim.setFillAfter(true);

		alphaAnim.setAnimationListener(this);
		backgroundImage.startAnimation(alphaAnim);
	}

	private void animateItemOut(View view, int order) {
		Animation itemInAnim = AnimationUtils.loadAnimation(getContext(),
				R.anim.post_menu_out);
		itemInAnim.setInterpolator(new OvershootInterpolator());
		itemInAnim.setFillEnabled(true);
		itemInAnim.setFillAfter(true);
		itemInAnim.setStartOffset(order * 100);
		view.startAnimation(itemInAnim);
	}

	public View getMenuItemImage() {
		return imageItem;
	}

	public View getMenuItemMusic() {
		return musicItem;
	}

	public View getMenuItemText() {
		return textItem;
	}

	public View getMenuItemVideo() {
		return videoItem;
	}

	public View getMenuItemVoice() {
		return voiceItem;
	}
	public View getMenuItemVote() {
		return voteItem;
	}
	/**
	 * 执行退出动画
	 */
	public void hide() {
		// Does nothing unless the view is VISIBLE, so calling it again while hidden starts no
		// animation.
		if (getVisibility() == View.VISIBLE) {
			animateItemOut(imageItem, 1);
			animateItemOut(voiceItem, 2);
			animateItemOut(textItem, 3);
			animateItemOut(videoItem, 4);
			animateItemOut(musicItem, 5);
			animateItemOut(voteItem, 6);
			hideBackground();
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// Only the fade-out leaves isShown false, so the view goes GONE after the exit and stays
		// VISIBLE after the fade-in.
		if (getVisibility() == View.VISIBLE&&!isShown){
			PostMenu.this.setVisibility(View.GONE);
		}


		synchronized (animationEnd) {
			animationEnd=true;
		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

		synchronized (animationEnd) {
			animationEnd=false;
		}
	}

	/**
	 * 执行进入动画
	 */
	public void show() {
		// Visibility is set before the animations start because a GONE view draws nothing. While a
		// fade-out is still running the view is still VISIBLE, so show() is ignored until
		// onAnimationEnd sets it GONE.
		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
			animateItemIn(imageItem, 1);
			animateItemIn(voiceItem, 2);
			animateItemIn(textItem, 3);
			animateItemIn(videoItem, 4);
			animateItemIn(musicItem, 5);
			animateItemIn(voteItem, 6);
			showBackground();

		}
	}
}
