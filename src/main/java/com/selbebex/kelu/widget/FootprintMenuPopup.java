/*
 * A full-screen, focusable popup with a dimmed background and the PopupAnimation style. It closes
 * on a click on its root view.
 */
package com.selbebex.kelu.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.selbebex.kelu.R;

/**
 * Full-screen tip shown from a footprint's cover mark: it tells that the footprint covered the one
 * that was here before. Any tap closes it.
 */
public class FootprintMenuPopup extends PopupWindow implements View.OnClickListener {

	private View contentView;

	@SuppressWarnings("deprecation")
	public FootprintMenuPopup(Activity activity) {
		super(activity);
		LayoutInflater inflater = LayoutInflater.from(activity);
		contentView = inflater.inflate(R.layout.footprint_menu_popupwindow, null);
		setContentView(contentView);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.PopupAnimation);
		setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.half_transparent)));
		// Only clicks on the root reach this listener. A child that handles its own clicks keeps
		// them.
		contentView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
