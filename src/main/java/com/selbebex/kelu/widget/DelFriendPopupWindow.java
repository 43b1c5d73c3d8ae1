/*
 * Full-screen, dimmed menu popup with three friend actions and a cancel item. The three actions
 * share one caller listener. Cancel and lifts outside the panel dismiss the popup through
 * companion listeners. The action items leave dismissal to the caller, whose listener must tell
 * them apart by view id.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.selbebex.kelu.R;

public class DelFriendPopupWindow extends PopupWindow {

	/**
	 * Package-visible so the outside-touch listener can look up the menu panel.
	 */
	View			contentView;
	
	@SuppressWarnings("deprecation")
    public DelFriendPopupWindow(Context context,View.OnClickListener clickListener) {
    	super(context);
    	LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
    	contentView = inflater.inflate(R.layout.delfriend_report_popupwindow, null);
    	setContentView(contentView);
    	setWidth(LayoutParams.FILL_PARENT);
    	setHeight(LayoutParams.FILL_PARENT);
    	// Focusable so the popup receives key input such as the back key.
    	setFocusable(true);
    	setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_transparent)));   
    	
    	contentView.setOnTouchListener(new DelFriendOutsideTouchListener(this));
    	contentView.findViewById(R.id.delfriend_report_popupwindow_delfriend_tv).setOnClickListener(clickListener);
    	contentView.findViewById(R.id.delfriend_report_popupwindow_blackfriend_tv).setOnClickListener(clickListener);
    	contentView.findViewById(R.id.delfriend_report_popupwindow_blackfriend_report_tv).setOnClickListener(clickListener);
    	contentView.findViewById(R.id.delfriend_report_popupwindow_cancel_tv).setOnClickListener(new DelFriendCancelListener(this));
	}

}
