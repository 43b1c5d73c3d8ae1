/*
 * Runs the fourth guide page: onCreateView inflates the layout, finds its views through initViews
 * and attaches an OpenClickListener to the open text. onActivityCreated starts the earth
 * animation, which holds the earth at 6.6 times scale while carrying it off by one parent width
 * and one parent height. The other package-visible steps are the moonView grow, the title intro,
 * the open-text and title end animations, the actor exit and hideEarthAndMoon. None of them is
 * called within the class, and playActorRocket is called only through startRocketSequence; they
 * are left for the listener and runnable objects that receive this fragment.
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
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.AnimationUtil;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class StartupAnimationGuide4Fragment extends StartupAnimationBaseFragment {
	private View rootView;

	ImageView moonView;

	ImageView earthView;

	TextView openTextView;

	ImageView actorView;

	ImageView meteorView;

	ImageView titleView;

	private void playEarthZoomOut() {
		earthView.setVisibility(View.VISIBLE);

		// From and to are both 6.6, so the earth stays at the enlarged size that page three ends
		// on instead of zooming.
		ScaleAnimation scaleAnimation = new ScaleAnimation(6.6F, 6.6F, 6.6F,
				6.6F, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);

		// Moves left by one parent width and down by one parent height; in a 1080 by 1920 parent
		// that is -1080 px and +1920 px.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_PARENT,
				-1.0F, Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.RELATIVE_TO_PARENT, 1.0F);

		AnimationSet animationSetAll = new AnimationSet(true);

		animationSetAll.addAnimation(scaleAnimation);
		animationSetAll.addAnimation(translateAnimation);
		// fillAfter keeps the earth at its moved position after the set ends.
		animationSetAll.setFillAfter(true);
		animationSetAll.setAnimationListener(new EarthZoomEndListener(this));

		AnimationUtil.setupAnimation(
				animationSetAll, 2, Animation.INFINITE,
				1000, 0);
		
		AnimationUtil.startAnimation(earthView, animationSetAll, Animation.INFINITE, 0);
	}

	final void playTvOpen() {
		openTextView.setVisibility(View.VISIBLE);

		openTextView.startAnimation(AnimationUtils.loadAnimation(
				getActivity(), R.anim.startup_animation_tv_open_startam));
	}

	final void playMeteorGrow() {
	
		// Grows moonView from nothing to full size about its centre; fillAfter keeps it at full
		// size.
		ScaleAnimation scaleAnimation  = new ScaleAnimation(0F, 1F, 0F, 1F, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setFillAfter(true);
		AnimationUtil.setupAnimation(scaleAnimation, 2, Animation.INFINITE, 200, 0);
		AnimationUtil.startAnimation(moonView, scaleAnimation, Animation.INFINITE, 0);
	}

	final void startRocketSequence() {
		playActorRocket();
	}

	final void playTvOpenEnd() {
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.startup_animation_tv_open_endam);

		// The listener is set before starting, so it sees every callback; the title and actor end
		// steps follow the same order.
		animation.setAnimationListener(new TvOpenEndListener(this));

		openTextView.startAnimation(animation);
	}

	final void playTitleEnd() {
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.startup_animation_tv_endam);

		animation.setAnimationListener(new TitleEndListener(this));
		titleView.startAnimation(animation);
	}

	final void playActorEnd() {
		final Animation animation = AnimationUtils.loadAnimation(
				getActivity(),
				R.anim.startup_animation_page4_actor_endam);
		animation.setAnimationListener(new ActorEndListener(this));
		actorView.startAnimation(animation);
	}

	final void hideEarthAndMoon() {
		// Animations with fillAfter keep their last transform, so clearing them drops that
		// transform before the views are hidden.
		earthView.clearAnimation();
		moonView.clearAnimation();
		earthView.setVisibility(View.INVISIBLE);
		moonView.setVisibility(View.INVISIBLE);

		// Posted on actorView, the runnable receives this fragment about 300 ms after the earth
		// and moon vanish.
		actorView.postDelayed(new EarthHideRunnable(this), 300);
	}

	public void initViews() {
		openTextView = (TextView) rootView.findViewById(R.id.tv_open);
		titleView = (ImageView) rootView.findViewById(R.id.img_title);
		actorView = (ImageView) rootView.findViewById(R.id.img_actor);
		meteorView = (ImageView) rootView.findViewById(R.id.img_meteor);
		earthView = (ImageView) rootView.findViewById(R.id.img_earth);
		moonView = (ImageView) rootView.findViewById(R.id.img_moon);
		openTextView.setOnClickListener(new OpenClickListener(this));
	}

	public void startAnimations() {
		// Any exception from the earth animation is swallowed.
		try {
			playEarthZoomOut();
		} catch (Exception e) {
		}
	}

	public void playTitleIntro() {
		AnimationSet animationSet = new AnimationSet(true);
		final Animation animation1 = AnimationUtils.loadAnimation(
				getActivity(), R.anim.startup_animation_tv_startam_right);
		final Animation animation2 = AnimationUtils.loadAnimation(
				getActivity(), R.anim.startup_animation_tv_startam);
		animationSet.addAnimation(animation1);
		animationSet.addAnimation(animation2);
		titleView.setVisibility(View.VISIBLE);
		titleView.startAnimation(animationSet);
		// meteorView turns visible with no animation of its own while the title slides in.
		meteorView.setVisibility(View.VISIBLE);
	}

	protected void playActorRocket() {
		actorView.setVisibility(View.VISIBLE);
		AnimationDrawable drawable = new AnimationDrawable();

		Drawable icPayDrawable1 = getResources().getDrawable(
				R.drawable.startup_animation_rocket1);
		Drawable icPayDrawable2 = getResources().getDrawable(
				R.drawable.startup_animation_rocket2);
		Drawable icPayDrawable3 = getResources().getDrawable(
				R.drawable.startup_animation_rocket3);
		Drawable icPayDrawable4 = getResources().getDrawable(
				R.drawable.startup_animation_rocket4);

		// Four rocket frames of 100 ms loop every 400 ms.
		drawable.addFrame(icPayDrawable1, 100);
		drawable.addFrame(icPayDrawable2, 100);
		drawable.addFrame(icPayDrawable3, 100);
		drawable.addFrame(icPayDrawable4, 100);

		drawable.setOneShot(false);
		actorView.setBackgroundDrawable(drawable);
		drawable.start();

		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.startup_animation_page4_actor_startam);

		// setAnimation only attaches the animation; start() below makes it begin on the next drawn
		// frame.
		actorView.setAnimation(animation);
		animation.setAnimationListener(new ActorRocketListener(this));

		animation.start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so layout_ attributes on the root are not applied.
		rootView = inflater.inflate(R.layout.startup_animation_page_4, null);
		initViews();
		return rootView;
	}

	@Override
	public void endAnimation() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The views were found in onCreateView, which runs before this callback, so the animations
		// can start before super.
		startAnimations();
		super.onActivityCreated(savedInstanceState);
	}
}
