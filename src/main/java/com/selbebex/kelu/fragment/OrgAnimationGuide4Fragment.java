/*
 * Shows the last guide page. Both images run the same entrance animation as soon as the activity
 * is created, and the second image gets a click listener built with this fragment. No tasks are
 * posted, endAnimation does nothing, and this class never changes finished, so isFinished reports
 * false.
 */
package com.selbebex.kelu.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.selbebex.kelu.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class OrgAnimationGuide4Fragment extends OrgAnimationBaseFragment{
	
	private View rootView;

	ImageView imgAm1;
	ImageView imgAm2;
	
	public boolean finished = false;
	
	private void bindViews(){
		imgAm1 = (ImageView)rootView.findViewById(R.id.img_am1);
		imgAm2 = (ImageView)rootView.findViewById(R.id.img_am2);
		
		// The listener is attached during binding, so imgAm2 must exist in the layout or this line
		// throws.
		imgAm2.setOnClickListener(new Guide4ClickListener(this));
	}
	
	@Override
	public boolean isFinished() {
		return finished;
	}
	
	public void startAnimations(){
		if(imgAm1!=null){
			imgAm1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.org_page4_am));
		}
		if(imgAm2!=null){
			imgAm2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.org_page4_am));
		}
	}
	
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.org_am_guide_page4, null);
		bindViews();
		return rootView;
	}

	@Override
	public void endAnimation() {
		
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


}
