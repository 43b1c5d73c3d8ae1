/*
 * Runs the second guide page: onCreateView inflates the layout and finds its six image views, and
 * onActivityCreated starts the moon sequence. The moon animation starts at once, and a
 * MoonDelayedRunnable holding this fragment is posted to run 100 ms later. The title slide-in, the
 * looping pig frames and the actor rocket are not called within this class; they are left for the
 * runnable and listener objects that receive the fragment.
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
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.AnimationUtil;
import com.selbebex.kelu.util.ResourceUtils;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class StartupAnimationGuide2Fragment extends StartupAnimationBaseFragment {

	ImageView earthView;

	ImageView moonView;

	ImageView titleView;

	ImageView pigView;

	ImageView actorView;

	ImageView meteorView;

	private View rootView;

	final void playActorRocket() {
		playActorIntro();

		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.startup_animation_rocket_startam);
		// The listener is set before startAnimation, so it is in place for the first callback.
		animation.setAnimationListener(new ActorAnimationListener(this));
		// A view holds one Animation at a time, so this replaces whatever animation playActorIntro
		// has attached to actorView through AnimationUtil by then.
		actorView.startAnimation(animation);
	}

	public void startMoonSequence() {
		// Any exception from the moon step is swallowed here.
		try {
			playMoonAnimation();
		} catch (Exception e) {
		}
	}

	public void playMoonAnimation() {
		final Animation moonAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.startup_animation_page2_moon_startam);
		moonView.startAnimation(moonAnimation);
		moonView.setVisibility(View.VISIBLE);

		// Posted on earthView, so the runnable runs on the UI thread about 100 ms after the moon
		// starts.
		earthView.postDelayed(new MoonDelayedRunnable(this), 100);
	}

	public void playTitleAnimation() {
		titleView.setVisibility(View.VISIBLE);
		Animation translateAnimation = AnimationUtils.loadAnimation(
				getActivity(), R.anim.startup_animation_tv_startam_right);
		Animation alphaAnimation = AnimationUtils.loadAnimation(
				getActivity(), R.anim.startup_animation_tv_startam);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(alphaAnimation);
		titleView.startAnimation(animationSet);
	}

	public void playPigAnimation() {
		pigView.setVisibility(View.VISIBLE);
		AnimationDrawable animationDrawable = new AnimationDrawable();
		// i runs from 1 to 28, looking up drawables by the names startup_animation_flag1 to
		// startup_animation_flag28; 28 frames of 50 ms make a 1.4 s loop.
		for (int i = 1; i < 29; i++) {
			int flagID = ResourceUtils.getResourceId(getActivity(),
					"startup_animation_flag" + i, "drawable");
			Drawable flagDrawable = getResources().getDrawable(flagID);
			animationDrawable.addFrame(flagDrawable, 50);
		}
		animationDrawable.setOneShot(false);
		pigView.setBackgroundDrawable(animationDrawable);
		animationDrawable.start();
	}

	protected void playActorIntro() {
		AnimationDrawable drawable = new AnimationDrawable();

		Drawable icPayDrawable1 = getResources().getDrawable(
				R.drawable.startup_animation_ic_pay1);
		Drawable icPayDrawable2 = getResources().getDrawable(
				R.drawable.startup_animation_ic_pay2);
		Drawable icPayDrawable3 = getResources().getDrawable(
				R.drawable.startup_animation_ic_pay3);
		Drawable icPayDrawable4 = getResources().getDrawable(
				R.drawable.startup_animation_ic_pay4);

		drawable.addFrame(icPayDrawable1, 100);
		drawable.addFrame(icPayDrawable2, 100);
		drawable.addFrame(icPayDrawable3, 100);
		drawable.addFrame(icPayDrawable4, 100);

		drawable.setOneShot(false);
		actorView.setBackgroundDrawable(drawable);
		drawable.start();

		// Moves actorView down by 20% of its own height, with the timing set through
		// AnimationUtil.
		TranslateAnimation stActorUpTranslateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				0.2f);
		AnimationUtil.setupAnimation(stActorUpTranslateAnimation, 1, Animation.INFINITE, 500, 0);
		AnimationUtil.startAnimation(actorView,stActorUpTranslateAnimation, 2, Integer.MAX_VALUE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so layout_ attributes on the root are not applied.
		rootView = inflater.inflate(R.layout.startup_animation_page_2, null);
		meteorView = (ImageView) rootView.findViewById(R.id.img_meteor);
		pigView = (ImageView) rootView.findViewById(R.id.img_pig);
		titleView = (ImageView) rootView.findViewById(R.id.img_title);
		earthView = (ImageView) rootView.findViewById(R.id.img_earth);
		actorView = (ImageView) rootView.findViewById(R.id.img_actor);
		moonView = (ImageView) rootView.findViewById(R.id.img_moon);

		return rootView;
	}

	/**
	 * Left empty: this page has no end step.
	 */
	@Override
	public void endAnimation() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The views were found in onCreateView, which runs before this callback, so the sequence
		// can start before super.
		startMoonSequence();
		super.onActivityCreated(savedInstanceState);
	}

}
