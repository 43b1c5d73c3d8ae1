/*
 * Shows the third guide page. startAnimations posts one delayed task per image, and each show
 * method makes its image visible and starts an entrance animation. The fourth step starts one
 * animation on its image and hands two more, each with its own listener, to that animation's
 * listener. The sequence starts from onActivityCreated, after onCreateView binds the views.
 * endAnimation plays a shared move-up animation on all four images, and onPause removes pending
 * tasks.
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
public class OrgAnimationGuide3Fragment extends OrgAnimationBaseFragment{
	
	private View rootView;

	ImageView imgAm1;
	ImageView imgAm2;
	ImageView imgAm3;
	ImageView imgAm4;
	
	/**
	 * Set true when the tasks are posted and set false again in showImg4.
	 */
	public boolean finished = false;
	
	private void bindViews(){
		imgAm1 = (ImageView)rootView.findViewById(R.id.img_am1);
		imgAm2 = (ImageView)rootView.findViewById(R.id.img_am2);
		imgAm3 = (ImageView)rootView.findViewById(R.id.img_am3);
		imgAm4 = (ImageView)rootView.findViewById(R.id.img_am4);
	}
	
	/**
	 * Always returns false, whatever the finished field holds.
	 */
	@Override
	public boolean isFinished() {
		return false;
	}
	
	public void startAnimations(){
		finished = true;
		if(imgAm1!=null){
			// Images 2, 3 and 4 are all posted at 650 ms, so they appear together 550 ms after the
			// title at 100 ms.
			imgAm1.postDelayed(showImg1Task, 100);
		}
		if(imgAm2!=null){
			imgAm2.postDelayed(showImg2Task, 650);
		}
		if(imgAm3!=null){
			imgAm3.postDelayed(showImg3Task, 650);
		}
		if(imgAm4!=null){
			imgAm4.postDelayed(showImg4Task, 650);
		}
	}
	
	
	/**
	 * Each task is created with this fragment and posted on its own image's view.
	 */
	Runnable showImg1Task = new Guide3Img1Task(this);
	Runnable showImg2Task = new Guide3Img2Task(this);
	Runnable showImg3Task = new Guide3Img3Task(this);
	Runnable showImg4Task = new Guide3Img4Task(this);
	
	
	
	public void showImg1(){
		if(imgAm1!=null){
			imgAm1.setVisibility(View.VISIBLE);
			imgAm1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.org_page3_img_title_am));
		}
	}
	
	
	public void moveUpImg1(){
		if(imgAm1!=null)
			imgAm1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.org_view_end_up));
	}
	
	public void showImg2(){
		if(imgAm2!=null){
			imgAm2.setVisibility(View.VISIBLE);
			imgAm2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.org_page3_img2_am));
		}
	}
	
	public void moveUpImg2(){
		if(imgAm2!=null)
			imgAm2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.org_view_end_up));
	}
	
	public void showImg3(){
		if(imgAm3!=null){
			imgAm3.setVisibility(View.VISIBLE);
			// Images 2 and 3 share one entrance animation.
			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.org_page3_img2_am);
			imgAm3.startAnimation(animation);
		}
	}
	
	public void moveUpImg3(){
		if(imgAm3!=null)
			imgAm3.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.org_view_end_up));
	}
	
	public void showImg4(){
		if(imgAm4!=null){
			imgAm4.setVisibility(View.VISIBLE);
			// Fill before and fill after make the animation hold its first transform until it
			// starts and its last transform after it ends, instead of snapping back.
			Animation img3Animation = AnimationUtils.loadAnimation(getActivity(), R.anim.org_page3_img3_am);
			img3Animation.setFillAfter(true);
			img3Animation.setFillEnabled(true);
			img3Animation.setFillBefore(true);
			
			Animation img4Animation = AnimationUtils.loadAnimation(getActivity(), R.anim.org_page3_img4_am);
			img4Animation.setFillAfter(true);
			img4Animation.setFillBefore(true);
			img4Animation.setFillEnabled(true);
			
			// Only img2Animation is started here. The other two are passed to its listener, and
			// all three carry listeners built with this fragment.
			Animation img2Animation = AnimationUtils.loadAnimation(getActivity(), R.anim.org_page3_img2_am);
			
			img3Animation.setAnimationListener(new Guide3Img1EndListener(this));
			img4Animation.setAnimationListener(new Guide3Img2EndListener(this));
			img2Animation.setAnimationListener(new Guide3EndListener(this, img3Animation, img4Animation));
			
			imgAm4.startAnimation(img2Animation);
			// finished is cleared right after the start, not when the animations end. If imgAm4 is
			// missing, it stays true.
			finished = false;
		}
		
	}
	
	public void moveUpImg4(){
		if(imgAm4!=null)
			imgAm4.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.org_view_end_up));
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so container plays no part in the root's layout parameters.
		rootView = inflater.inflate(R.layout.org_am_guide_page3, null);
		bindViews();
		return rootView;
	}

	@Override
	public void endAnimation() {
		moveUpImg1();
		moveUpImg2();
		moveUpImg3();
		moveUpImg4();
	}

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
		// Cancels pending tasks so the page stops revealing images once it is paused.
		imgAm1.removeCallbacks(showImg1Task);
		imgAm2.removeCallbacks(showImg2Task);
		imgAm3.removeCallbacks(showImg3Task);
		imgAm4.removeCallbacks(showImg4Task);
	}

}
