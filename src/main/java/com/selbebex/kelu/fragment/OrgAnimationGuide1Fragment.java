/*
 * Shows the first guide page. startAnimations posts four delayed tasks, one per image, and the
 * show methods make an image visible and start its entrance animation. It runs from
 * onActivityCreated, after onCreateView has bound the views. endAnimation plays a shared move-up
 * animation on the three images and hides the arrow, and onPause removes any tasks still pending.
 */
package com.selbebex.kelu.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.selbebex.kelu.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class OrgAnimationGuide1Fragment extends OrgAnimationBaseFragment{
	
	private View rootView;
	
	ImageView imgAm1;
	ImageView imgAm2;
	ImageView imgAm3;
	ImageView imgAmArrow;
	
	/**
	 * Set true as soon as startAnimations schedules the tasks, not when the animations end.
	 */
	public boolean finished = false;
	
	private void bindViews(){
		imgAm1 = (ImageView)rootView.findViewById(R.id.img_am1);
		imgAm2 = (ImageView)rootView.findViewById(R.id.img_am2);
		imgAm3 = (ImageView)rootView.findViewById(R.id.img_am3);
		imgAmArrow = (ImageView)rootView.findViewById(R.id.img_am_arrow);
	}
	
	@Override
	public boolean isFinished() {
		return finished;
	}
	
	public void startAnimations(){
		finished = true;
		
		if(imgAm1!=null){
			// Each delay counts from this call, not from the previous image. At 510, 650, 1150 and
			// 1650 ms, image 2, image 3 and the arrow follow 140, 500 and 500 ms apart.
			imgAm1.postDelayed(showImg1Task, 510);
		}
		if(imgAm2!=null){
			imgAm2.postDelayed(showImg2Task, 650);
		}
		if(imgAm3!=null){
			imgAm3.postDelayed(showImg3Task, 1150);
		}
		if(imgAmArrow!=null){
			imgAmArrow.postDelayed(showArrowTask, 1650);
		}
	}
	
	
	/**
	 * Each task receives this fragment. startAnimations posts it on its image's view, and onPause
	 * removes it again.
	 */
	Runnable showImg1Task = new Guide1Img1Task(this);
	
	Runnable showImg2Task = new Guide1Img2Task(this);
	
	Runnable showImg3Task = new Guide1Img3Task(this);
	
	Runnable showArrowTask = new Guide1ArrowTask(this);
	
	
	public void showImg1(){
		if(imgAm1!=null){
			imgAm1.setVisibility(View.VISIBLE);
			imgAm1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.org_page1_img_title_am));
		}
	}
	
	
	public void moveUpImg1(){
		if(imgAm1!=null)
			imgAm1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.org_view_end_up));
	}
	
	public void showImg2(){
		if(imgAm2!=null){
			imgAm2.setVisibility(View.VISIBLE);
			imgAm2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.org_page1_img2_am));
		}
	}
	
	public void moveUpImg2(){
		if(imgAm2!=null)
			imgAm2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.org_view_end_up));
	}
	
	public void showImg3(){
		// Only the third image's animation gets a listener, built with this fragment. If imgAm3 is
		// missing, finished is reset to false instead.
		if(imgAm3!=null){
			imgAm3.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.org_page1_img3_am);
			animation.setAnimationListener(new Guide1EndListener(this));
			imgAm3.startAnimation(animation);
		}else
			finished = false;
	}
	
	public void moveUpImg3(){
		if(imgAm3!=null)
			imgAm3.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.org_view_end_up));
	}
	
	public void showArrow(){
		if(imgAmArrow!=null){
			imgAmArrow.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.org_arrow_startam);
			imgAmArrow.startAnimation(animation);
		}
	}
	
	public void hideArrow(){
		if(imgAmArrow!=null){
			// INVISIBLE keeps the space the arrow takes in the layout, unlike GONE.
			imgAmArrow.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means container plays no part in the root's layout
		// parameters.
		rootView = inflater.inflate(R.layout.org_am_guide_page1, null);
		bindViews();
		return rootView;
	}

	@Override
	public void endAnimation() {
		moveUpImg1();
		moveUpImg2();
		moveUpImg3();
		hideArrow();
	}

	/**
	 * Starts the sequence from this lifecycle callback, after the view from onCreateView has been built and
	 * bound.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		startAnimations();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancels pending show tasks so none runs after the page is paused. Animations already
		// started are not stopped.
		imgAm1.removeCallbacks(showImg1Task);
		imgAm2.removeCallbacks(showImg2Task);
		imgAm3.removeCallbacks(showImg3Task);
		imgAmArrow.removeCallbacks(showArrowTask);
	}

}
