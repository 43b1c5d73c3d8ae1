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
 * Full-screen popup of the home page for a blocked user, with unblock and unblock-and-add-friend
 * actions; both go to one caller listener, told apart by view id.
 */
public class ReportDialog extends PopupWindow implements View.OnTouchListener {

	View			contentView;

	@SuppressWarnings("deprecation")
	public ReportDialog(Context context, View.OnClickListener clickListener) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.unblock_addfriend_popupwindow, null);
		setContentView(contentView);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(R.color.half_transparent));

		contentView.setOnTouchListener(this);
		contentView.findViewById(R.id.unblock_addfriend_popupwindow_unblock_tv).setOnClickListener(clickListener);
		contentView.findViewById(R.id.unblock_addfriend_popupwindow_unblock_addfriend_tv).setOnClickListener(clickListener);
	}

	/**
	 * Dismisses the popup when a finger lifts outside the inner panel.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		View ll = contentView.findViewById(R.id.unblock_addfriend_popupwindow_ll);
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < ll.getTop() || y > ll.getBottom() || x < ll.getLeft() || x > ll.getRight()) {
				dismiss();
			}
		}
		return true;
	}
}
