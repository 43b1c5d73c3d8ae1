/*
 * Builds a full-screen popup with a central panel of three actions. The two unblock actions share
 * the listener passed in, so the caller must tell them apart by view id and decide whether to
 * dismiss. Cancel dismisses here, and a touch listener on the whole content closes the popup when
 * a finger is lifted outside the panel.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.selbebex.kelu.R;

/**
 * Full-screen popup offering to unblock a user or to unblock and add them as a friend; both
 * actions go to the caller's listener, while cancel and taps outside the panel only dismiss.
 */
public class ReportDialog extends PopupWindow {

	View contentView;

	@SuppressWarnings("deprecation")
	public ReportDialog(Context context, View.OnClickListener clickListener) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.unblock_addfriend_popupwindow, null);
		setContentView(contentView);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_transparent)));

		// A finger lifted outside the panel closes the popup; every touch is consumed.
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Event coordinates are relative to the content view and the panel bounds to the
				// panel's parent, so the test holds when the panel is a direct child; for example,
				// a release at y 10 above a panel top of 300 dismisses.
				View panel = contentView.findViewById(R.id.unblock_addfriend_popupwindow_ll);
				int x = (int) event.getX();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP
						&& (y < panel.getTop() || y > panel.getBottom() || x < panel.getLeft() || x > panel.getRight())) {
					dismiss();
				}
				return true;
			}
		});
		// Both unblock views share clickListener, which must check v.getId(); the popup stays open
		// unless that listener dismisses it.
		contentView.findViewById(R.id.unblock_addfriend_popupwindow_unblock_tv).setOnClickListener(clickListener);
		contentView.findViewById(R.id.unblock_addfriend_popupwindow_unblock_addfriend_tv).setOnClickListener(clickListener);
		contentView.findViewById(R.id.unblock_addfriend_popupwindow_cancel_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
