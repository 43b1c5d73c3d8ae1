/*
 * Runs the first guide page. onCreateView inflates the layout and, through initViews, finds the
 * views, reads the screen size from MainApplication and adds a clip image 1.6 screen widths
 * square. When onActivityCreated fires after onCreateView, startAnimations spins the clip, loops
 * the actor's frames during its start animation, and plays the title's end animation. endAnimation
 * hides the guide view, nudges and dims the clip, and fades the title out, holding its last state.
 * The rocket, clip and close animations each pass this fragment to a listener object, and
 * playCloseAnimation is package-visible for such callers.
 */
package com.selbebex.kelu.fragment;

import android.annotation.TargetApi;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selbebex.kelu.R;
import com.selbebex.kelu.activity.PageListener;
import com.selbebex.kelu.util.AnimationUtil;
import com.selbebex.kelu.service.MainApplication;

/**
 * 引导页第一页的动画
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class StartupAnimationGuide1Fragment extends StartupAnimationBaseFragment {

	ImageView guideView;
	ImageView clipView;
	private LinearLayout contentLayout;
	ImageView titleView;
	ImageView actorView;
	private View rootView;
	PageListener listener;

	private int screenWidth;
	private int screenHeight;

	private void playTitleEndAnimation() {
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.startup_animation_tv_endam_right);
		titleView.startAnimation(animation);
	}

	/**
	 * Spins the clip a full turn about its own centre, with the timing values passed through
	 * AnimationUtil.
	 */
	private void startClipRotation() {
		RotateAnimation ani = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		AnimationUtil.setupAnimation(ani, 0, Animation.INFINITE, 15000, 0);
		AnimationUtil.startAnimation(clipView, ani, 1, Integer.MAX_VALUE);
	}

	private void playRocketAnimation() {
		guideView.setVisibility(View.VISIBLE);
		AnimationDrawable drawable = new AnimationDrawable();

		Drawable icPayDrawable1 = getResources().getDrawable(
				R.drawable.startup_animation_ic_pay1);
		Drawable icPayDrawable2 = getResources().getDrawable(
				R.drawable.startup_animation_ic_pay2);
		Drawable icPayDrawable3 = getResources().getDrawable(
				R.drawable.startup_animation_ic_pay3);
		Drawable icPayDrawable4 = getResources().getDrawable(
				R.drawable.startup_animation_ic_pay4);

		// Four frames of 100 ms each make a 400 ms cycle, and setOneShot(false) repeats it for as
		// long as the drawable runs.
		drawable.addFrame(icPayDrawable1, 100);
		drawable.addFrame(icPayDrawable2, 100);
		drawable.addFrame(icPayDrawable3, 100);
		drawable.addFrame(icPayDrawable4, 100);

		drawable.setOneShot(false);
		actorView.setBackgroundDrawable(drawable);
		drawable.start();

		// playrocket startam
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.startup_animation_rocket_startam);
		// setAnimation only attaches the animation to the view; the start() call below makes it
		// begin on the next drawn frame.
		actorView.setAnimation(animation);

		animation.setAnimationListener(new RocketAnimationListener(this));

		animation.start();
	}

	private void initViews() {
		contentLayout = (LinearLayout) rootView.findViewById(R.id.l1);
		titleView = (ImageView) rootView.findViewById(R.id.img_title);
		actorView = (ImageView) rootView.findViewById(R.id.img_actor);
		guideView = (ImageView) rootView.findViewById(R.id.img_guide);
		screenWidth = ((MainApplication) getActivity().getApplication()).getScreenWidth();
		screenHeight = ((MainApplication) getActivity().getApplication()).getScreenHeight();

		// The clip is w pixels square, 1.6 screen widths; on a 1080 px screen w is 1728, and the
		// scroll below shifts the content left by (1728 - 1080) / 2 = 324 px and shows it 800 px
		// lower.
		int w = (int) (screenWidth * 1.6);
		contentLayout.scrollTo((w - screenWidth) / 2, -800);

		clipView = new ImageView(this.getActivity());
		contentLayout.addView(clipView);
		clipView.setBackgroundResource(R.drawable.startup_animation_ic_clip);
		// set layout params
		ViewGroup.LayoutParams params = clipView.getLayoutParams();
		// getLayoutParams is non-null here only because addView has already given the clip default
		// params, and the fields are edited in place to make it a w-by-w square.
		params.width = w;
		params.height = w;
	}

	private void playTitleFadeOut() {
		Animation fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.startup_animation_tv_endam);
		// Wrapping the loaded animation in a set lets fillAfter hold the faded end state on the
		// title after it finishes.
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(fadeOutAnimation);
		animationSet.setFillAfter(true);
		titleView.startAnimation(animationSet);
	}

	private void playClipAnimation() {
		AnimationSet animationSet = new AnimationSet(true);

		// Moves the clip down by 20% of its own height while the alpha step dims it to half, both
		// over 200 ms on one shared accelerate-decelerate curve.
		final TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.2F);
		translateAnimation.setDuration(200);

		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.5F);
		alphaAnimation.setDuration(200);

		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
		animationSet.setAnimationListener(new ClipAnimationListener(this));

		AnimationUtil.startAnimation(clipView, animationSet, Animation.INFINITE, 0);
	}

	final void playCloseAnimation() {
		clipView.setVisibility(View.GONE);

		// Scale type 1 is Animation.RELATIVE_TO_SELF, so the actor shrinks to nothing about its
		// centre while it also turns half a turn counter-clockwise about a point above the view
		// and moves 180 px to the right.
		ScaleAnimation closeScaleAnimation = new ScaleAnimation(1F, 0F, 1F, 0F, 1,
				0.5F, 1, 0.5F);

		RotateAnimation closeRotateAnimation = new RotateAnimation(0F, -180F,
				Animation.RELATIVE_TO_SELF, 0.8F, Animation.RELATIVE_TO_SELF, -0.6F);

		TranslateAnimation closeTranslateAnimation = new TranslateAnimation(0F,
				(float) 180, 0F, 0F);

		AnimationSet closeAnimationSet = new AnimationSet(true);
		closeAnimationSet.addAnimation(closeScaleAnimation);
		closeAnimationSet.addAnimation(closeRotateAnimation);
		closeAnimationSet.addAnimation(closeTranslateAnimation);

		AnimationUtil.setupAnimation(closeAnimationSet,
				2, Animation.INFINITE, 500, 0);
		AnimationUtil.startAnimation(actorView, closeAnimationSet, Animation.INFINITE, 0);

		closeAnimationSet.setAnimationListener(new CloseAnimationListener(this));
	}

	public void startAnimations() {
		// Any exception is swallowed, and a failure in one step skips the ones after it; clip
		// rotation runs first, then the rocket, then the title.
		try {
			startClipRotation();
			playRocketAnimation();
			playTitleEndAnimation();
		} catch (Exception e) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so layout_ attributes on the root are not applied; initViews
		// must come after this because it reads rootView.
		rootView = inflater.inflate(R.layout.startup_animation_page_1, null);

		initViews();

		return rootView;
	}

	@Override
	public void endAnimation() {
		guideView.setVisibility(View.INVISIBLE);
		playClipAnimation();
		playTitleFadeOut();
	}

	public void setListener(PageListener listener) {
		this.listener = listener;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		startAnimations();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
