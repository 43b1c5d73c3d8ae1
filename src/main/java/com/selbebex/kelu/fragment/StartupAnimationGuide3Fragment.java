/*
 * Runs the third guide page: onCreateView finds the views through initViews and shows the earth,
 * and onActivityCreated starts the earth zoom, whose listener receives this fragment. playTvOpen
 * reveals lc1View at once and posts runnables on lc2View and lc3View for 600 ms and 900 ms later,
 * while playTitleFadeIn slides and fades the title in. Neither of these two is called within this
 * class.
 */
package com.selbebex.kelu.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.selbebex.kelu.R;
import com.selbebex.kelu.util.AnimationUtil;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class StartupAnimationGuide3Fragment extends StartupAnimationBaseFragment {
	private View rootView;
	ImageView earthView;

	ImageView titleView;

	ImageView lc1View;
	ImageView lc2View;
	ImageView lc3View;

	ImageView minyView;
	ImageView maxyView;

	public void initViews() {
		minyView = (ImageView) rootView.findViewById(R.id.img_miny);
		maxyView = (ImageView) rootView.findViewById(R.id.img_maxy);

		lc1View = (ImageView) rootView.findViewById(R.id.img_lc1);
		lc2View = (ImageView) rootView.findViewById(R.id.img_lc2);
		lc3View = (ImageView) rootView.findViewById(R.id.img_lc3);

		titleView = (ImageView) rootView.findViewById(R.id.img_title);
		earthView = (ImageView) rootView.findViewById(R.id.img_earth);
		earthView.setVisibility(View.VISIBLE);
	}

	public void startEarthZoom() {
		// Any exception from the zoom is swallowed.
		try {
			playEarthZoom();
		} catch (Exception e) {
		}
	}

	public void playEarthZoom() {

		// Grows the earth 6.6 times about its centre; fillAfter keeps it at that size, the same
		// scale at which page four's earth animation holds it.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1, 6.6F, 1, 6.6F,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		scaleAnimation.setFillAfter(true);
		AnimationUtil.setupAnimation(scaleAnimation, 2, Animation.INFINITE, 1000, 100);
		AnimationUtil.startAnimation(earthView, scaleAnimation, Animation.INFINITE, 0);
		
		scaleAnimation.setAnimationListener(new EarthZoomListener(this));
	}

	public void playTvOpen() {
		lc1View.setVisibility(View.VISIBLE);

		Animation animation1 = AnimationUtils.loadAnimation(
				getActivity(), R.anim.startup_animation_tv_open_startam);
		lc1View.startAnimation(animation1);
		lc2View.postDelayed(new TvOpenDelayedRunnable(this), 600);
		lc3View.postDelayed(new TvOpenLateRunnable(this), 900);
	}

	public void playTitleFadeIn() {
		Animation translateAnimation = AnimationUtils.loadAnimation(
				getActivity(), R.anim.startup_animation_tv_startam_right);
		Animation alphaAnimation = AnimationUtils.loadAnimation(
				getActivity(), R.anim.startup_animation_tv_startam);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(alphaAnimation);
		// Visibility is set just before starting, so the title stays hidden until its slide-in
		// begins.
		titleView.setVisibility(View.VISIBLE);
		titleView.startAnimation(animationSet);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent, so layout_ attributes on the root are not applied.
		rootView = inflater.inflate(R.layout.startup_animation_page_3, null);

		initViews();

		return rootView;
	}

	@Override
	public void endAnimation() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// onCreateView has already found the views, so the zoom can start before super.
		startEarthZoom();
		super.onActivityCreated(savedInstanceState);
	}

}
