/*
 * Full-screen, dimmed, animated tip overlay for a vote gesture. A click anywhere on its content
 * dismisses it through the click listener, and it takes no caller callback.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.selbebex.kelu.R;

public class FootprintVoteGestureTipPopupWindow extends PopupWindow {

	/**
	 * Private, unlike the other popups' content views, because its only listener is attached to
	 * the view itself and needs no panel lookup.
	 */
	private View			contentView;
	
	@SuppressWarnings("deprecation")
    public FootprintVoteGestureTipPopupWindow(Context context) {
    	super(context);
    	LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
    	contentView = inflater.inflate(R.layout.footprint_vote_post_gesture_tip_layout, null);
    	setContentView(contentView);
    	setWidth(LayoutParams.FILL_PARENT);
    	setHeight(LayoutParams.FILL_PARENT);
    	setFocusable(true);
    	setAnimationStyle(R.style.PopupAnimation);
    	setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_transparent)));   
    	
    	contentView.setOnClickListener(new FootprintVoteGestureTipClickListener(this));
	}

}
