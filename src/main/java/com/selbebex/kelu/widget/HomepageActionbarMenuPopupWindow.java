/*
 * Full-screen, fully transparent menu popup with three visibility choices (all, friends, self)
 * that share one caller listener. A lift outside the menu panel dismisses it through the
 * outside-touch listener. Choosing an item does not dismiss it, so the caller's listener handles
 * dismissal and tells the items apart by view id.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.selbebex.kelu.R;

public class HomepageActionbarMenuPopupWindow extends PopupWindow {
	private Context context;
	View			contentView;
	
	@SuppressWarnings("deprecation")
    public HomepageActionbarMenuPopupWindow(Context context,View.OnClickListener clickListener) {
    	super(context);
    	this.context=context;
    	LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
    	contentView = inflater.inflate(R.layout.homepage_actionbar_menu_popupwindow, null);
    	setContentView(contentView);
    	setWidth(LayoutParams.FILL_PARENT);
    	setHeight(LayoutParams.FILL_PARENT);
    	setFocusable(true);  
    	// The background has alpha 0, so unlike the other popups the screen behind is not dimmed,
    	// though the popup still has a background set.
    	setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
    	contentView.setOnTouchListener(new HomepageActionbarMenuOutsideTouchListener(this));
    	contentView.findViewById(R.id.homepage_actionbar_menu_all_visible_ll).setOnClickListener(clickListener);
    	contentView.findViewById(R.id.homepage_actionbar_menu_friend_visible_ll).setOnClickListener(clickListener);
    	contentView.findViewById(R.id.homepage_actionbar_menu_self_visible_ll).setOnClickListener(clickListener);
	}
	
	

}
