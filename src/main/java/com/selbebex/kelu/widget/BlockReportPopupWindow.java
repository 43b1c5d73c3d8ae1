/*
 * Full-screen, dimmed popup holding a block/report menu. One caller listener serves both action
 * items, while the cancel item and lifts outside the menu panel close the popup through the two
 * companion listeners. Clicking an action item does not dismiss the popup; that is left to the
 * caller's listener, which can tell the items apart by view id.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.selbebex.kelu.R;

public class BlockReportPopupWindow extends PopupWindow {

	/**
	 * The inflated layout is package-visible so the outside-touch listener can find the menu panel
	 * in it.
	 */
	View			contentView;
	
	@SuppressWarnings("deprecation")
    public BlockReportPopupWindow(Context context,View.OnClickListener clickListener) {
    	super(context);
    	LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
    	contentView = inflater.inflate(R.layout.block_report_popupwindow, null);
    	setContentView(contentView);
    	setWidth(LayoutParams.FILL_PARENT);
    	setHeight(LayoutParams.FILL_PARENT);
    	setFocusable(true);
    	setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_transparent)));   
    	
    	contentView.setOnTouchListener(new BlockReportOutsideTouchListener(this));
    	contentView.findViewById(R.id.block_report_popupwindow_block_tv).setOnClickListener(clickListener);
    	contentView.findViewById(R.id.block_report_popupwindow_block_report_tv).setOnClickListener(clickListener);
    	contentView.findViewById(R.id.block_report_popupwindow_cancel_tv).setOnClickListener(new BlockReportCancelListener(this));
	}

}
