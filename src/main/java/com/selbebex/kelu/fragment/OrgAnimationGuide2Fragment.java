/*
 * Shows the second guide page. startAnimations posts five delayed tasks, one per image, and each
 * show method makes its image visible and starts an entrance animation. Only the last animation
 * gets a listener, built with this fragment. The sequence starts from onActivityCreated, after
 * onCreateView has bound the views. endAnimation plays a shared move-up animation on all five
 * images, and onPause removes pending tasks.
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
public class OrgAnimationGuide2Fragment extends OrgAnimationBaseFragment{
	
	private View rootView;

	ImageView imgAm1;
	ImageView imgAm2;
	ImageView imgAm3;
	ImageView imgAm4;
	ImageView imgAm5;
	
	/**
	 * Set true by startAnimations once the tasks are posted, before any image appears. showImg5
	 * sets it back to false when imgAm5 is missing.
	 */
	public boolean finished = false;
	
	private void bindViews(){
		imgAm1 = (ImageView)rootView.findViewById(R.id.img_am1);
		imgAm2 = (ImageView)rootView.findViewById(R.id.img_am2);
		imgAm3 = (ImageView)rootView.findViewById(R.id.img_am3);
		imgAm4 = (ImageView)rootView.findViewById(R.id.img_am4);
		imgAm5 = (ImageView)rootView.findViewById(R.id.img_am5);
	}
	
	@Override
	public boolean isFinished() {
		return finished;
	}
	
	public void startAnimations(){
		finished = true;

		if(imgAm1!=null){
			// Delays of 100, 650, 850, 1050 and 1600 ms all count from this call. Images 3 and 4
			// follow image 2 in 200 ms steps, and image 5 comes 550 ms after image 4.
			imgAm1.postDelayed(showImg1Task, 100);
		}
		if(imgAm2!=null){
			imgAm2.postDelayed(showImg2Task, 650);
		}
		if(imgAm3!=null){
			imgAm3.postDelayed(showImg3Task, 850);
		}
		if(imgAm4!=null){
			imgAm4.postDelayed(showImg4Task, 1050);
		}
		if(imgAm5!=null){
			imgAm5.postDelayed(showImg5Task, 1600);
		}
	}
	
	
	/**
	 * Each task is built with this fragment and is posted on its own image's view.
	 */
	Runnable showImg1Task = new Guide2Img1Task(this);
	Runnable showImg2Task = new Guide2Img2Task(this);
	Runnable showImg3Task = new Guide2Img3Task(this);
	Runnable showImg4Task = new Guide2Img4Task(this);
	Runnable showImg5Task = new Guide2Img5Task(this);
	
	
	
	public void showImg1(){
		if(imgAm1!=null){
			imgAm1.setVisibility(View.VISIBLE);
			imgAm1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.org_page2_img_title_am));
		}
	}
	
	
	public void moveUpImg1(){
		if(imgAm1!=null)
			imgAm1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.org_view_end_up));
	}
	
	public void showImg2(){
		// Any exception while showing image 2 is swallowed, so a failure here does not stop the
		// tasks posted for the later images.
		try{
			if(imgAm2!=null){
				imgAm2.setVisibility(View.VISIBLE);
				imgAm2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.org_page2_img2_am));
			}
		}catch(Exception e){}
	}
	
	public void moveUpImg2(){
		if(imgAm2!=null)
			imgAm2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.org_view_end_up));
	}
	
	public void showImg3(){
		if(imgAm3!=null){
			imgAm3.setVisibility(View.VISIBLE);
			// Images 2, 3 and 4 share one entrance animation, and images 1 and 5 share the title
			// animation.
			imgAm3.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.org_page2_img2_am));
		}
	}
	
	public void moveUpImg3(){
		if(imgAm3!=null)
			imgAm3.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.org_view_end_up));
	}
	
	public void showImg4(){
		if(imgAm4!=null){
			imgAm4.setVisibility(View.VISIBLE);
			imgAm4.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.org_page2_img2_am));
		}
	}
	
	public void moveUpImg4(){
		if(imgAm4!=null)
			imgAm4.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.org_view_end_up));
	}
	
	public void showImg5(){
		if(imgAm5!=null){
			imgAm5.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.org_page2_img_title_am);
			// The listener is attached only when imgAm5 exists; otherwise finished goes back to
			// false.
			animation.setAnimationListener(new Guide2EndListener(this));
			imgAm5.startAnimation(animation);
		}else
			finished = false;
	}
	
	public void moveUpImg5(){
		if(imgAm5!=null)
			imgAm5.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.org_view_end_up));
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so container plays no part in the root's layout parameters.
		rootView = inflater.inflate(R.layout.org_am_guide_page2, null);
		bindViews();
		return rootView;
	}

	@Override
	public void endAnimation() {
		moveUpImg1();
		moveUpImg2();
		moveUpImg3();
		moveUpImg4();
		moveUpImg5();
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
		// Removes pending tasks so a paused page does not keep revealing images.
		imgAm1.removeCallbacks(showImg1Task);
		imgAm2.removeCallbacks(showImg2Task);
		imgAm3.removeCallbacks(showImg3Task);
		imgAm4.removeCallbacks(showImg4Task);
		imgAm4.removeCallbacks(showImg5Task);
	}

}
