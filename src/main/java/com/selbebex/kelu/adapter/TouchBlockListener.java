/*
 * Consumes every touch on the view it is attached to by returning true, so events stop at that
 * view.
 */
package com.selbebex.kelu.adapter;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener implements View.OnTouchListener{
	final HomepageDynamicAdapter owner;
	TouchBlockListener(HomepageDynamicAdapter owner){
		this.owner = owner;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 阻止点击穿透
		return true;
	}
}
