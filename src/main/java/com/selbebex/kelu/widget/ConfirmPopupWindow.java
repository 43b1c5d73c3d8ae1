/*
 * Full-screen, dimmed yes/no confirmation popup. "Yes" goes through a wrapper that dismisses first
 * and then calls the caller's listener, while "no" and lifts outside the panel only dismiss. The
 * checkbox appears only when a change listener is given. The title view and checkbox are exposed
 * so callers can set text or read state after construction.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selbebex.kelu.R;

public class ConfirmPopupWindow extends PopupWindow {

	/**
	 * Package-visible so the outside-touch listener can read the panel bounds.
	 */
	View			contentView;
	private TextView titleTextView;
	private CheckBox checkBox;
	
	@SuppressWarnings("deprecation")
    public ConfirmPopupWindow(Context context,View.OnClickListener yesListener) {
		// This two-argument form passes null for the checkbox listener, which hides the checkbox.
		this(context,yesListener,null);
    }

	@SuppressWarnings("deprecation")
	public ConfirmPopupWindow(Context context,View.OnClickListener yesListener,CompoundButton.OnCheckedChangeListener checkBoxListener) {
		super(context);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
    	contentView = inflater.inflate(R.layout.confirm_popupwindow, null);
    	setContentView(contentView);
    	setWidth(LayoutParams.FILL_PARENT);
    	setHeight(LayoutParams.FILL_PARENT);
    	setFocusable(true);
    	setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_transparent)));   
    	
    	contentView.setOnTouchListener(new ConfirmOutsideTouchListener(this));
    	contentView.findViewById(R.id.confirm_popupwindow_yes_tv).setOnClickListener(new ConfirmYesListener(this,yesListener));
    	contentView.findViewById(R.id.confirm_popupwindow_no_tv).setOnClickListener(new ConfirmNoListener(this));
        this.titleTextView=(TextView) contentView.findViewById(R.id.confirm_popupwindow_title_tv);
        this.checkBox=(CheckBox) contentView.findViewById(R.id.confirm_popupwindow_checkbox);
        
    	// When unused, the checkbox is set to GONE rather than INVISIBLE, so it takes no layout
    	// space.
    	if(checkBoxListener!=null){
    		checkBox.setVisibility(View.VISIBLE);
    		checkBox.setOnCheckedChangeListener(checkBoxListener);
    	}else{
    		checkBox.setVisibility(View.GONE);
    	}
    	
	}

	
	/**
	 * Returns the checkbox even when it is hidden.
	 */
	public CheckBox getCheckBox() {
		return checkBox;
	}

	public TextView getTitleTextView() {
		return titleTextView;
	}
}
